/*
 * Bottom-anchored popup that lets the user pick a share target. showAtLocation with a ShareBean
 * must be called before any tap, because onClick reads that bean. Any target other than cancel
 * builds a plain-text send intent with the content and the link. It then opens the system chooser,
 * titled with the label that was tapped.
 */
package cn.com.pelletro.yunge.app.manoeuvre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;

/**
 * 分享弹框 (content view: activity_layout_pre_share). A share target hands the title, content and url
 * to Android's share chooser; the social SDKs are not part of the app.
 */
public class SharePopUpWindow extends PopupWindow implements View.OnClickListener {
	/**
	 * Every id here must exist in the content view, because the constructor attaches the click
	 * handler to each one.
	 */
	private static final int[] TARGETS = {R.id.tv_share_wechat, R.id.tv_share_moments, R.id.tv_share_qq,
			R.id.tv_share_weibo, R.id.tv_share_cancel};

	private final Context context;
	private ShareBean shareBean;

	public SharePopUpWindow(Context context, View contentView) {
		// The final true makes the popup focusable, so it receives key events and touches outside
		// it.
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		// A background drawable is set so that outside touches can dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		for (int id : TARGETS) {
			contentView.findViewById(id).setOnClickListener(this);
		}
	}

	public SharePopUpWindow(Context context, View contentView, int type) {
		this(context, contentView);
	}

	public void showAtLocation(View parent, ShareBean shareBean) {
		this.shareBean = shareBean;
		((TextView) getContentView().findViewById(R.id.tv_share_title)).setText(shareBean.getShareTitle());
		((ImageView) getContentView().findViewById(R.id.iv_share_image)).setImageResource(shareBean.getShareImageResource());
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, so the popup closes whichever target was tapped.
		dismiss();
		if (v.getId() == R.id.tv_share_cancel) {
			return;
		}
		String text = shareBean.getShareContent();
		// For example, content "Join us" and url "u" give "Join us\nu", while empty content gives
		// just "u".
		text = TextUtils.isEmpty(text) ? shareBean.getShareUrl() : text + "\n" + shareBean.getShareUrl();
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, shareBean.getShareTitle());
		send.putExtra(Intent.EXTRA_TEXT, text);
		// Each target must be a TextView, since its label becomes the chooser title.
		Intent chooser = Intent.createChooser(send, ((TextView) v).getText());
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
		// startActivity throws.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
