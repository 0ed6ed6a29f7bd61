/*
 * Base screen for full-screen web pages: it builds the shared web layout, routes the page's
 * callbacks from PelletroWebView to methods a subclass can override, and handles the parts that
 * native code must do. Back from the device and back from the page both go through goBack, so a
 * subclass changes both at once. A login the page asks for starts LoginActivity for a result, and
 * only a RESULT_OK under REQUEST_WEB_LOGIN makes the page refresh its data.
 */
package cn.com.pelletro.yunge.app.startup;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.homepager.WebLoadUrlAndGoBackListener;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.ToastUtil;

import java.util.Map;

/**
 * 全屏网页界面: the web layout (title bar over the page, the no-network view, a frame for full-screen
 * video) and the page's calls.
 */
public class BaseWebFullLayoutActivity extends BaseActivity implements View.OnClickListener,
		WebLoadUrlAndGoBackListener, OnPelletroWebViewCallback {
	/** 网页登录的请求码 */
	protected static final int REQUEST_WEB_LOGIN = 101;

	protected PelletroWebView normalWebView;
	protected ImageView ib_back;
	protected ImageView ib_share;
	protected ImageView ib_like;
	protected ImageView iv_title_bg;
	protected TextView tv_activty_title;
	protected View rl_title;
	protected View tv_refresh;
	protected View netlv_networkerror;
	protected View ll_back_ground;
	protected View fl_base_content;
	protected ViewGroup video;
	/** 标题栏已不透明 */
	protected boolean isStart;
	private View v_title_space;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_web_full);
		normalWebView = (PelletroWebView) findViewById(R.id.normal_webview);
		ib_back = (ImageView) findViewById(R.id.ib_back);
		ib_share = (ImageView) findViewById(R.id.ib_share);
		ib_like = (ImageView) findViewById(R.id.ib_like);
		iv_title_bg = (ImageView) findViewById(R.id.iv_title_bg);
		tv_activty_title = (TextView) findViewById(R.id.tv_activty_title);
		rl_title = findViewById(R.id.rl_title);
		tv_refresh = findViewById(R.id.tv_refresh);
		netlv_networkerror = findViewById(R.id.netlv_networkerror);
		ll_back_ground = findViewById(R.id.ll_back_ground);
		fl_base_content = findViewById(R.id.fl_base_content);
		video = (ViewGroup) findViewById(R.id.video);
		v_title_space = findViewById(R.id.v_title_space);
		// Registers this activity for the page's calls, such as onLogin, onTel and onTitleChanged.
		normalWebView.setOnPelletroCallback(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_refresh) {
			// Reloads only when connected, hiding the error view first; offline it only shows a
			// toast, and the error view stays.
			if (NetStatusUtil.isNetConnect()) {
				netlv_networkerror.setVisibility(View.GONE);
				normalWebView.reload();
			} else {
				ToastUtil.show(R.string.connectfailtoast);
			}
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	protected void goBack() {
		// The default just closes the screen; overriding it changes both the device back key and
		// the page's back button.
		finish();
	}

	/** 网页加载完成 */
	@Override
	public void loadUrl(WebHistoryItem webitem, String loadUrl, int index) {
	}

	/** 网页后退了一页 */
	@Override
	public void goBack(WebHistoryItem webitem, String loadUrl, int index) {
	}

	/** 显示一个网页 */
	protected void showNormalWebView(String url) {
		// showNormalWebView and loadNewPage both load into the same WebView here.
		// onGoDetailActivity and onToNomalWebView go through the first and onNewWeb through the
		// second, so a subclass can treat the two apart.
		normalWebView.loadUrl(url);
	}

	/** 打开新的活动页 */
	protected void loadNewPage(String url) {
		normalWebView.loadUrl(url);
	}

	/** 网址中的标题 (参数 title) */
	protected String parseTitle(String url) {
		// For a URL ending in ?title=abc this gives abc; a URL without the parameter gives an
		// empty string.
		String title = Uri.parse(url).getQueryParameter("title");
		return title == null ? "" : title;
	}

	/** 标题栏下留出位置, 状态栏着色 */
	protected void showSpaceView() {
		v_title_space.setVisibility(View.VISIBLE);
		// The tint is set only here; hideSpaceView leaves it as it is, and
		// clearNotificationBarColor makes it transparent.
		tintManager.setStatusBarTintResource(R.color.color_notification_bar);
	}

	/** 网页从顶部开始, 在标题栏下面 */
	protected void hideSpaceView() {
		v_title_space.setVisibility(View.GONE);
	}

	protected void clearNotificationBarColor() {
		tintManager.setStatusBarTintColor(Color.TRANSPARENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_WEB_LOGIN && resultCode == RESULT_OK) {
			normalWebView.refreshWebData();
		}
	}

	@Override
	public void onBackClicked() {
		goBack();
	}

	@Override
	public void onLogin() {
		startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_WEB_LOGIN);
	}

	/**
	 * Native pay, URL parsing and apply info do nothing here; subclasses override them.
	 */
	@Override
	public void onNativePay(Map<String, String> paramMap) {
	}

	@Override
	public void onUrlParse(String url) {
	}

	@Override
	public void onTel(String uri) {
		try {
			// The link goes to whatever app handles ACTION_VIEW for it, such as for a tel: URI.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (ActivityNotFoundException e) {
			// No app here for this link, such as a tablet without a dialer.
			e.printStackTrace();
		}
	}

	@Override
	public void onApplyInfo() {
	}

	@Override
	public void onGoDetailActivity(String url) {
		showNormalWebView(url);
	}

	@Override
	public void onNewWeb(String url) {
		loadNewPage(url);
	}

	@Override
	public void onTitleChanged(String title) {
		tv_activty_title.setText(title);
	}

	@Override
	public void onLoadUrl(WebView view, String url) {
		// Loads into the WebView that asked, which need not be normalWebView.
		view.loadUrl(url);
	}

	@Override
	public void onToNomalWebView(String url) {
		showNormalWebView(url);
	}
}
