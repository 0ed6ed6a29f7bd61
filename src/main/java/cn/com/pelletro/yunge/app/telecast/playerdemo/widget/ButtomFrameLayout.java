/*
 * Bottom bar of a live video player that also drives the player's portrait and landscape layouts.
 * Inflation wires the fullscreen button and finds the countdown and danmaku icons in this view.
 * setActivityBean then takes the activity, its handler and many of its views, and looks up the
 * rest under the all-parent layout, so it must come after inflation. Clicks toggle the face panel,
 * show or hide the danmaku view with statistics reports, or call changeToFull or changeToSmall.
 * Those two methods set window flags and orientation, resize the parent and video views, swap
 * which views are visible, and reschedule handler messages 1 to 4.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.telecast.playerdemo.danmu.MyDanmakuView;
import cn.com.pelletro.yunge.app.telecast.playerdemo.fragment.ChatFragment;
import cn.com.pelletro.yunge.app.telecast.playerdemo.ui.FaceFullScreenRelativeLayout;
import cn.com.pelletro.yunge.app.telecast.playerdemo.ui.FullScreenRelativeLayout;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.StatisticHelper;

import com.coyotelib.app.ui.util.UICommonUtil;
import com.coyotelib.app.util.KeyboardUtils;
import com.pili.pldroid.player.widget.VideoView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;

public class ButtomFrameLayout extends FrameLayout implements View.OnClickListener{

	private ImageView mPlayer_end_iv;
	private ViewPager mPlayer_vp;

	private TextView mPlayer_iv_live_buttom;

	/**
	 * Status-bar tint, disabled in landscape and enabled again in portrait.
	 */
	protected SystemBarTintManager tintManager;

	private RelativeLayout mPlayer_rl_top_across;

	private FullScreenRelativeLayout mPlayer_ll_bottom_across;

	private FaceFullScreenRelativeLayout mPlayer_ll_bottom_full;

	private ButtomFrameLayout mPlayer_fl_bottom;

	private ImageView mFunllscreen_btn_face;

	private LinearLayout mPlayer_ll_progress_across;

	private View mPlayer_rl_top;

	private LinearLayout mPlayer_ll_bottom;

	private ImageView mPlayer_iv_fullScreen;

	private LinearLayout mPlayer_ll_top_across;

	private ImageView mPlayer_iv_pause_acros;

	private RelativeLayout mPlayer_rl_all_parent;

	private ImageView mPlayer_iv_sv_across;


	private TextView mPlayer_tv_count;



	private TextView mPlayer_tv_countdown;


	private ImageView mPlayer_iv_sv;

	/**
	 * Handler passed in by setActivityBean. This class posts messages 1 and 3 after 10000 ms and
	 * removes codes 1 to 4.
	 */
	private Handler mHandler;

	private ImageView mPlayer_iv_live_top;

	private VideoView mVideoView;

	private FrameLayout mPlayer_fl_parent;

	/**
	 * Activity whose window flags and requested orientation the switch methods change.
	 */
	private Activity mActivity;

	private ActivityBean mActivityBean;

	public MyDanmakuView mDanmakuView;
	
	/**
	 * A single map reused for every statistics report; its "actid" entry is overwritten before
	 * each report.
	 */
	private HashMap<String, String> Actmap=new HashMap<String, String>();;
	private ChatFragment mChatFragment;
	/**
	 * Kept from construction for starting the login screen and for converting dp to pixels.
	 */
	private Context context;
	
	public ButtomFrameLayout(Context context) {
		super(context);
		this.context=context;
	}

	public ButtomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}

	public ButtomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	/**
	 * activityBean must be non-null here, because findViews reads its countdown flag. The view
	 * arguments are held for the switch methods to resize and show or hide.
	 */
	public void setActivityBean(Activity Activity,ActivityBean activityBean,RelativeLayout player_rl_all_parent,MyDanmakuView player_danmakuView,FullScreenRelativeLayout player_ll_bottom_across,FrameLayout player_fl_parent,VideoView videoView,ButtomFrameLayout player_fl_bottom,SystemBarTintManager tintManager,View player_rl_top,TextView player_iv_live_buttom,Handler mHandler,ChatFragment mChatFragment,ImageView player_iv_live_top){
		
		this.mPlayer_rl_all_parent=player_rl_all_parent;
		this.mPlayer_rl_top=player_rl_top;
		this.tintManager=tintManager;
		this.mPlayer_fl_bottom=player_fl_bottom;
		this.mPlayer_fl_parent=player_fl_parent;
		this.mVideoView=videoView;
		this.mActivity=Activity;
		this.mPlayer_ll_bottom_across=player_ll_bottom_across;
		this.mActivityBean=activityBean;
		this.mDanmakuView=player_danmakuView;
		this.mHandler=mHandler;
		this.mPlayer_iv_live_buttom=player_iv_live_buttom;
		this.mChatFragment=mChatFragment;
		this.mPlayer_iv_live_top=player_iv_live_top;
		findViews();

	}

	public void findViews(){
		mPlayer_tv_countdown = (TextView) mPlayer_rl_all_parent.findViewById(R.id.player_tv_countdown);
		mPlayer_iv_sv_across = (ImageView) mPlayer_rl_all_parent.findViewById(R.id.player_iv_sv_across);
		mPlayer_tv_count = (TextView) mPlayer_rl_all_parent.findViewById(R.id.player_tv_count);
		mPlayer_ll_progress_across = (LinearLayout) mPlayer_rl_all_parent.findViewById(R.id.player_ll_progress_across);
		mPlayer_ll_bottom_full = (FaceFullScreenRelativeLayout) mPlayer_rl_all_parent.findViewById(R.id.player_ll_bottom_full);
		mPlayer_end_iv = (ImageView) mPlayer_rl_all_parent.findViewById(R.id.player_end_iv);
		mPlayer_rl_all_parent.findViewById(R.id.fullscreen_ll_face).setOnClickListener(this);
		mPlayer_ll_top_across = (LinearLayout) mPlayer_rl_all_parent.findViewById(R.id.player_ll_top_across);
		mPlayer_rl_top_across = (RelativeLayout) mPlayer_rl_all_parent.findViewById(R.id.player_rl_top_across);
		mPlayer_vp = (ViewPager) mPlayer_rl_all_parent.findViewById(R.id.player_vp);
		mPlayer_rl_all_parent.findViewById(R.id.player_ll_bottom_full);
		mPlayer_ll_bottom_across.findViewById(R.id.player_ll_pause_across).setOnClickListener(this);
		mPlayer_iv_sv_across.setImageResource(R.drawable.live_bulletscreen_0_ic);
		mPlayer_rl_all_parent.findViewById(R.id.player_ll_iv_sv_across).setOnClickListener(this);
		// Uses the danmaku icon that initView found during inflation, before the next line looks
		// it up again under the all-parent layout. Calling this before inflation has finished
		// would throw.
		mPlayer_iv_sv.setOnClickListener(this);
		mPlayer_iv_sv=(ImageView) mPlayer_rl_all_parent.findViewById(R.id.player_iv_sv);
		mPlayer_iv_fullScreen = (ImageView) mPlayer_rl_all_parent.findViewById(R.id.player_iv_fullScreen);
		// This lookup searches this layout's own children, not the all-parent layout.
		mPlayer_ll_bottom = (LinearLayout) findViewById(R.id.player_ll_bottom);
		// A countdown flag of 1 shows the countdown text; any other value hides it.
		if(mActivityBean.getIsCountdown()==1){
			mPlayer_tv_countdown.setVisibility(View.VISIBLE);
		}else{
			mPlayer_tv_countdown.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	public void initView(){
		findViewById(R.id.player_rl_fullScreen).setOnClickListener(this);	;
		mPlayer_tv_countdown = (TextView) findViewById(R.id.player_tv_countdown);
		mPlayer_iv_sv=(ImageView) findViewById(R.id.player_iv_sv);
		
		mPlayer_iv_sv.setImageResource(R.drawable.live_bulletscreen_0_ic);
	}

	/**
	 * True while the danmaku is hidden. It starts false, matching the shown-state icon, and each
	 * toggle flips it after the view has changed.
	 */
	private boolean isSV = false;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fullscreen_ll_face:
			// With no token, the login screen opens and the face panel is left unchanged.
			if(TextUtils.isEmpty(Constants.getToken())){
				Intent intent = new Intent(context,LoginActivity.class);
				context.startActivity(intent);
				break;
			}
			// Hiding the panel schedules message 3 in 10 s; showing it cancels any pending
			// messages 3 and 4.
			if(mPlayer_ll_bottom_full.view.getVisibility()==View.VISIBLE){
				mHandler.sendEmptyMessageDelayed(3, 10000);
				mPlayer_ll_bottom_full.view.setVisibility(View.GONE);
			}else{
				mHandler.removeMessages(3);
				mHandler.removeMessages(4);
				
				mPlayer_ll_bottom_full.view.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.player_ll_iv_sv_across:
		case R.id.player_iv_sv:
			if(mChatFragment!=null){
				mChatFragment.hideFaceLayout();
			}
			//隐藏或显示弹幕
			if(isSV){
				if (mActivityBean!=null) {
					Actmap.put("actid", mActivityBean.getActivityId());
					//右上弹幕开
					StatisticHelper.getInst().reportNow("ACD_BS_O", Actmap);
				}
				// Both the portrait and landscape icons are updated, so they stay in step
				// whichever orientation is showing.
				mPlayer_iv_sv.setImageResource(R.drawable.live_bulletscreen_0_ic);
				mPlayer_iv_sv_across.setImageResource(R.drawable.live_bulletscreen_0_ic);
				mDanmakuView.show();
			}else{
				if (mActivityBean!=null) {
					Actmap.put("actid", mActivityBean.getActivityId());
					//右上弹幕关
					StatisticHelper.getInst().reportNow("ACD_BS_C", Actmap);
				}
				mPlayer_iv_sv.setImageResource(R.drawable.live_bulletscreen_off_ic);
				mPlayer_iv_sv_across.setImageResource(R.drawable.live_bulletscreen_off_ic);
				mDanmakuView.hide();
			}
			isSV = !isSV;
			break;
		case R.id.player_rl_fullScreen:
			if (mActivityBean!=null) {
				Actmap.put("actid", mActivityBean.getActivityId());
				//全屏
				StatisticHelper.getInst().reportNow("ACD_F", Actmap);
			}
			
			if(mChatFragment!=null){
				mChatFragment.hideFaceLayout();
			}
			// Only portrait switches to full screen. In landscape the click is still reported and
			// the face layout hidden, but nothing else changes.
			if(getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT){  
				changeToFull();  
			}
			break;
		case R.id.player_ll_pause_across:
			if (mActivityBean!=null) {
				Actmap.put("actid", mActivityBean.getActivityId());
				//全屏上画面暂停按钮
				StatisticHelper.getInst().reportNow("ACD_FC", Actmap);;
			}
			// In this class the landscape pause control only reports the click and returns to the
			// portrait layout.
			changeToSmall();
			mPlayer_ll_bottom_across.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/** 隐藏顶部状态ｓｔａｔｕｓ_ｂａｒ */
	public void hideStatusBar() {
		// Sets FLAG_FULLSCREEN by rewriting the window attributes, which hides the status bar.
		WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		mActivity.getWindow().setAttributes(attrs);
	}
	/** 显示顶部状态status_bar */
	public void showStatusBar() {

		// Content is laid out to extend under the status bar while FLAG_FULLSCREEN is cleared, so
		// the bar stays visible over the video.
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mActivity.getWindow().setAttributes(attrs);
	}
	/** 切换为横屏  */
	public void changeToFull() {

		showStatusBar();		
		// Closes the soft keyboard tied to the bottom bar before rotating.
		KeyboardUtils.hide(mActivity, mPlayer_fl_bottom);

		// Act type 3 hides the landscape progress bar but keeps its space, and types 2 and 4 show
		// it. Any other type leaves it as it was.
		if (mActivityBean.getActType()==3) {
			mPlayer_ll_progress_across.setVisibility(View.INVISIBLE);
		}else if(mActivityBean.getActType()==4||mActivityBean.getActType()==2){
			mPlayer_ll_progress_across.setVisibility(View.VISIBLE);
		}

		// The rotation comes later and the display may still have its portrait size, so the
		// longer side is taken as the landscape width.
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		// For a 1080 × 1920 display this gives a 1920 × 1080 parent, whichever way the display
		// currently reports its size.
		int screenWidth = Math.max(display.getWidth(), display.getHeight());
		int screenHeigh = Math.min(display.getWidth(), display.getHeight());
		LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(screenWidth, screenHeigh);
		mPlayer_fl_parent.setLayoutParams(parentParams);


		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
		// With those values the video view becomes a square of the longer side, 1920 × 1920.
		if (screenHeigh>screenWidth) {
			layoutParams.height = screenHeigh;
			layoutParams.width = screenHeigh;
		}else{
			layoutParams.height = screenWidth;
			layoutParams.width = screenWidth;
		}
		mVideoView.setLayoutParams(layoutParams);

		// Portrait elements (live icons, bottom bar, top bar, viewer count, pager) are hidden, and
		// the landscape bars and face panel are shown.
		mPlayer_iv_live_top.setVisibility(View.GONE);
		mPlayer_iv_live_buttom.setVisibility(View.GONE);
		tintManager.setStatusBarTintEnabled(false);
		mPlayer_fl_bottom.setVisibility(View.GONE);
		mPlayer_rl_top.setVisibility(View.GONE);
		mPlayer_tv_count.setVisibility(View.GONE);
		mPlayer_tv_countdown.setVisibility(View.VISIBLE);
		mPlayer_ll_bottom_across.setVisibility(View.VISIBLE);
		mPlayer_ll_top_across.setVisibility(View.VISIBLE);
		mPlayer_rl_top_across.setVisibility(View.VISIBLE);
		mPlayer_ll_bottom_full.setVisibility(View.VISIBLE);
		mPlayer_vp.setVisibility(View.GONE);
		// Pending messages 1 and 2 are dropped, and message 3 is scheduled 10 s later.
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.sendEmptyMessageDelayed(3,10000);
	}
	/** 切换为竖屏显示 */
	public void changeToSmall() {

		// Clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS to undo changeToFull;
		// FLAG_LAYOUT_IN_SCREEN stays set.
		WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mActivity.getWindow().setAttributes(attrs);
		mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		// The face view is closed so it is not left open in the portrait layout.
		mPlayer_ll_bottom_full.hideFaceView();


		tintManager.setStatusBarTintEnabled(true);
		mPlayer_rl_top.setVisibility(View.VISIBLE);
		mPlayer_tv_countdown.setVisibility(View.VISIBLE);

		mPlayer_ll_bottom_across.setVisibility(View.GONE);
		mHandler.sendEmptyMessageDelayed(1, 10000);
		mPlayer_iv_sv.setVisibility(View.VISIBLE);
		mPlayer_iv_fullScreen.setVisibility(View.VISIBLE);
		mPlayer_iv_live_top.setVisibility(View.VISIBLE);
		mPlayer_iv_live_buttom.setVisibility(View.VISIBLE);
		mPlayer_fl_bottom.setVisibility(View.VISIBLE);
		mPlayer_tv_count.setVisibility(View.VISIBLE);
		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		DisplayMetrics dm = new DisplayMetrics();    
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);    
		int screenWidth = dm.widthPixels;
		int heightPixels = dm.heightPixels; 

		// Both casts require the parent to sit in a LinearLayout and the video view in a
		// FrameLayout; otherwise they throw ClassCastException.
		LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) mPlayer_fl_parent.getLayoutParams();
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();

		// Portrait size: the parent is 219 dp tall and the video view 300 dp tall, both as wide as
		// the display's reported width.
		parentParams.height =UICommonUtil.dip2px(context, 219);
		parentParams.width = screenWidth;

		layoutParams.width = screenWidth;
		layoutParams.height = UICommonUtil.dip2px(context, 300);

		mPlayer_fl_parent.setLayoutParams(parentParams);
		mVideoView.setLayoutParams(layoutParams); 

		// The pager comes back, message 1 is scheduled in 10 s, and messages 2 to 4 are removed.
		mPlayer_vp.setVisibility(View.VISIBLE);
		mHandler.sendEmptyMessageDelayed(1, 10000);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
		mHandler.removeMessages(4);
	}



}
