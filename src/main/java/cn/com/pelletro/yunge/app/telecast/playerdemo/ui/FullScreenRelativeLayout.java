/*
 * Drives the landscape overlay of the live sing-along player: it binds its child views after
 * inflation, loads the gift list, and handles text comments, gifts and the screen lock. A comment
 * goes from the Enter key or the send/gift button into sendMessage, which builds a group-chat text
 * message carrying the user's details and sends it. sendMessageSuccess_UpdateListview then posts
 * that message through mHandler into ChatFragment's list, uploads it with AddComment, and may add
 * it as a danmaku. A gift goes from the popup to GetChaoBiConsume; success calls sendGift, and
 * failure posts what 2 to fullHandler to show the balance dialog. sendContent must run before any
 * of these, because it supplies activityBean, handler, mChatFragment, the countdown view, the
 * bottom bar and the popup anchor.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.mine.activity.recharge.ReChargeActivity;
import cn.com.pelletro.yunge.app.mine.bean.UserInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.adapter.GiftAdapter;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.CommentInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.PropInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.danmu.MyDanmakuView;
import cn.com.pelletro.yunge.app.telecast.playerdemo.fragment.ChatFragment;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.AddComment;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.DownProp;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.GetChaoBiConsume;
import cn.com.pelletro.yunge.app.telecast.playerdemo.widget.ButtomFrameLayout;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.KeyboardUtils;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.PopupWindowUtils;
import cn.com.pelletro.yunge.app.util.SharePreferencesUtil;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.pelletro.yunge.app.util.ToastUtil;
import cn.com.pelletro.yunge.view.HorizontalListView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播伴唱页-横屏布局
 */
public class FullScreenRelativeLayout extends RelativeLayout implements View.OnClickListener {
	private Context context;
	private FullScreenRelativeLayout mFullscreen_parent;
	private EditText et_sendmessage;

	/** 是否正在直播 */
	private boolean isPlay;
	private HorizontalListView mPop_hlv_gift_full;
	/** 赠送给 */
	private TextView mItem_gift_people_full;
	private ImageView mIv_gift;
	/**
	 * 礼物的点播pop
	 */
	private View mPop_item_gift_horizental;
	/**
	 * 礼物Adapter
	 */
	public GiftAdapter mGiftAdapter;
	private ImageView mPlayer_gift;
	private LinearLayout mGift_ll_full_parent;
	public TextView mFullscreen_tv_sendmessage;
	/**
	 * True while the controls are shown. A lock tap hides them when this is true and shows them
	 * when false, then flips the flag.
	 */
	public boolean isLock=true;//锁屏
	public MyDanmakuView mDanmakuView;
	private RelativeLayout pop_utils;
	/*创建私人礼物的view*/
	private View mChat_gift_full;
	/*私人礼物的头像*/
	private ImageView mChat_iv_url;
	/*私人礼物的名称*/
	private TextView mTv_gift_name;
	/*私人礼物礼物*/
	private TextView mTv_gift;
	/*私人礼物礼物等级图标*/
	private ImageView mIv_value;
	private ImageView mPlayer_iv_lock;
	
	/**
	 * mTranslateAnimation brings the private gift banner in and mAnimation fades it out. Both are
	 * loaded once, and sendGift chains them through their listeners.
	 */
	private Animation mAnimation;
	private Animation mTranslateAnimation;
	ChatFragment mChatFragment;
	private LinearLayout mPlayer_ll_top_across;
	private RelativeLayout mPlayer_rl_top_across;
	private BitmapUtils mBitmapUtils;
	ButtomFrameLayout mPlayer_fl_bottom;
	private FaceFullScreenRelativeLayout mFaceFullScreenRelativeLayout;
	ActivityBean activityBean;
	private TextView mPlayer_tv_count_across;
	View mVideo_player_ll_parent;
	/**
	 * Supplied by sendContent and null before that call. This class only removes its what 3 and 4
	 * messages and re-posts what 3 after 10 seconds; it never handles them itself.
	 */
	Handler handler;
	private TextView mPlayer_tv_countdown;
	/**
	 * Found by the same id as mFaceFullScreenRelativeLayout, so both fields point to the one
	 * bottom panel.
	 */
	private FaceFullScreenRelativeLayout mPlayer_ll_bottom_full;
	private boolean isShow=true;
	/**
	 * Reused for every statistics report. Only the "actid" key is ever written, and each report
	 * overwrites it.
	 */
	private HashMap<String, String> Actmap=new HashMap<String, String>();
	public FullScreenRelativeLayout(Context context) {
		super(context);
		this.context=context;
	}
	public FullScreenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	}
	public FullScreenRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
	}
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Creates the list before findView so GiftAdapter gets a non-null list even when neither
		// the cache nor the download yields data.
		mProps=new ArrayList<PropInfo.Prop>();
		findView();
	}
	/**
	 * 获取礼物
	 */
	public void getProps(){
		// Cached gift JSON is read from preferences under "propInfo". When it is empty, DownProp
		// fetches it, and its success callback parses the bundle string of the same key. Any
		// parsing exception is swallowed, and fail does nothing, so mProps keeps its earlier list
		// in both cases.
		String propInfo = SharePreferencesUtil.getStringData("propInfo");
		try {
			if (!TextUtils.isEmpty(propInfo)) {
				PropInfo mPropInfo = JSON.parseObject(propInfo, PropInfo.class);
				// Replaces mProps with a new list object, so an adapter built earlier does not see
				// it. That is why the gift button builds a new adapter before every showing.
				mProps = mPropInfo.getData();
				mGiftAdapter.notifyDataSetChanged();
			} else {
				new DownProp(context, new OnPlayerListener() {
					
					@Override
					public void success(Bundle bundle) {
						String propInfo = bundle.getString("propInfo");
						PropInfo mPropInfo = JSON.parseObject(propInfo, PropInfo.class);
						mProps = mPropInfo.getData();
						mGiftAdapter.notifyDataSetChanged();
					}

					@Override
					public void fail() {
					}
				}).run();
			}

		} catch (Exception e) {

		}
	
		
	}
	public void findView() {
		getProps();
		mPlayer_tv_count_across = (TextView) findViewById(R.id.player_tv_count_across);
		mFullscreen_parent = (FullScreenRelativeLayout) findViewById(R.id.fullscreen_parent);
		mFullscreen_tv_sendmessage = (TextView) findViewById(R.id.fullscreen_tv_sendmessage);
		mFullscreen_tv_sendmessage.setOnClickListener(this);
		// The hint is visible only when there is no token. Tapping it then opens LoginActivity
		// instead of the keyboard.
		if(TextUtils.isEmpty(Constants.getToken())){
			mFullscreen_tv_sendmessage.setVisibility(View.VISIBLE);
		}else{
			mFullscreen_tv_sendmessage.setVisibility(View.GONE);
		}
		mFaceFullScreenRelativeLayout = (FaceFullScreenRelativeLayout) findViewById(R.id.player_ll_bottom_full);
		et_sendmessage = (EditText) findViewById(R.id.fullscreen_et_sendmessage);
		et_sendmessage.setOnKeyListener(onKeyListener);
		et_sendmessage.setOnClickListener(this);
		mBitmapUtils = new BitmapUtils(context);
		mIv_gift = (ImageView) findViewById(R.id.iv_gift);
		// The gift popup view is inflated with no parent, and PopupWindowUtils shows it anchored
		// to mVideo_player_ll_parent.
		mPop_item_gift_horizental = View.inflate(context, R.layout.pop_item_gift_horizental, null);
		mPop_hlv_gift_full = (HorizontalListView) mPop_item_gift_horizental.findViewById(R.id.pop_hlv_gift_full);
		mItem_gift_people_full = (TextView) mPop_item_gift_horizental.findViewById(R.id.item_gift_people_full);
		mPop_item_gift_horizental.findViewById(R.id.gift_ll_full_parent).setOnClickListener(this);
		mPlayer_gift=(ImageView) findViewById(R.id.fullscreen_player_gift);
		findViewById(R.id.fullscreen_ll_player_gift).setOnClickListener(this);
		if (mGiftAdapter == null) {
			mGiftAdapter = new GiftAdapter(context,mProps);
			mPop_hlv_gift_full.setAdapter(mGiftAdapter);
		}
		mPop_item_gift_horizental.findViewById(R.id.chat_but_gift_full).setOnClickListener(this);
		// Records the tapped position in count; the confirm button later charges and sends
		// mProps.get(count).
		mPop_hlv_gift_full.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				count = position;
				mGiftAdapter.setCurrentPosition(position);
			}
		});
		
		// The IME Done action closes the face panel and the soft keyboard, and returns true so the
		// action is consumed.
		et_sendmessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled=false;
				
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					mFaceFullScreenRelativeLayout.hideFaceView();
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				  	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				  	handled = true;
				}
				return handled;
			}
		});
		
		((EditText)(findViewById(R.id.fullscreen_et_sendmessage))).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Caps input at 40 characters. Pasting 45 characters sets the text to the
					// first 40 and moves the cursor to the end; setText fires afterTextChanged
					// again, this time with 40 characters.
					if(s.toString().length()>40){
						et_sendmessage.setText(s.toString().substring(0, 40));
						et_sendmessage.setSelection(et_sendmessage.length());
					}
					
					// Non-empty text cancels the pending what 3 and 4 messages on the outer
					// handler and swaps the gift icon for a send icon. Empty text schedules what 3
					// again after 10,000 ms and restores the gift icon. If the text changes before
					// sendContent supplies handler, the NullPointerException is caught and
					// printed.
					if (s.toString().length() >0) {
						handler.removeMessages(3);
						handler.removeMessages(4);
						mPlayer_gift.setImageResource(R.drawable.live_send_btn_full);
					} else {
						handler.sendEmptyMessageDelayed(3, 10 * 1000);
						mPlayer_gift.setImageResource(R.drawable.live_fullscreen_gift_ic);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}

			}
		});
		
		mChat_gift_full = findViewById(R.id.chat_gift_full);
		mChat_iv_url = (ImageView) findViewById(R.id.chat_iv_url);
		mTv_gift_name = (TextView) findViewById(R.id.tv_gift_name);
		mTv_gift = (TextView) findViewById(R.id.tv_gift);
		mIv_value = (ImageView) findViewById(R.id.iv_value);
		
		mPlayer_iv_lock = (ImageView) findViewById(R.id.player_iv_lock);
		mPlayer_iv_lock.setOnClickListener(this);
		mPlayer_ll_top_across = (LinearLayout) findViewById(R.id.player_ll_top_across);
		mPlayer_rl_top_across = (RelativeLayout) findViewById(R.id.player_rl_top_across);
		mPlayer_ll_bottom_full = (FaceFullScreenRelativeLayout) findViewById(R.id.player_ll_bottom_full);
		
		//礼物提示淡出动画
	    mAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
	    //礼物提示进入动画
	    mTranslateAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_top);
	    
	    // Builds the insufficient-balance dialog now so fullHandler can show it at once on what 50
	    // or 2.
	    initPop();

	}

	/**
	 * 聊天
	 */
	public void sendContent(ActivityBean activityBean,LinearLayout parent,MyDanmakuView danmakuView, Handler handler, ChatFragment mChatFragment, TextView player_tv_countdown, ButtomFrameLayout fl_bottom) {
		this.activityBean=activityBean;
		this.mVideo_player_ll_parent=parent;
		this.mDanmakuView = danmakuView;
		this.handler = handler;
		this.mChatFragment = mChatFragment;
		this.mPlayer_tv_countdown = player_tv_countdown;
		this.mPlayer_fl_bottom=fl_bottom;
		
		// The gift recipient label uses the first non-empty name among musical name, sponsor and
		// KTV name. When all three are empty, the label keeps its layout text.
		if(activityBean!=null){
			
			if(!TextUtils.isEmpty(activityBean.getMusicalName())){
				mItem_gift_people_full.setText("赠送给"+activityBean.getMusicalName());
			}else if(!TextUtils.isEmpty(activityBean.getSponsorName())){
				mItem_gift_people_full.setText("赠送给"+activityBean.getSponsorName());
			}else if(!TextUtils.isEmpty(activityBean.getKTVName())){
				mItem_gift_people_full.setText("赠送给"+activityBean.getKTVName());
			}
			
		}
		
	}

	public void onDismiss() {
		PopupWindowUtils.dismiss();
		// Closes whichever popup is open and warns when there is no network connection; both gift
		// confirmation and the recharge button call it.
		if (!NetStatusUtil.isNetConnect()) {
			ToastUtil.show("网络连接失败,请稍后再试");
		}
	}

	/**
	 * Created with no looper argument, so it uses the looper of the thread that builds the view.
	 * what 50 and 2 show the balance dialog, what 1 starts the banner fade-out, and what 3 hides
	 * this whole layout, the face panel and the countdown.
	 */
	Handler fullHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 50:
			PopupWindowUtils.show(context, pop_utils, mVideo_player_ll_parent,
					false);
			break;
		case 1:
			mChat_gift_full.startAnimation(mAnimation);

			break;

		case 2:
			PopupWindowUtils.show(context, pop_utils, mVideo_player_ll_parent,false);
			break;
		case 3:
			mFullscreen_parent.setVisibility(View.GONE);
			mPlayer_ll_bottom_full.hideFaceView();
			mPlayer_tv_countdown.setVisibility(View.GONE);
			break;

		}
		
		
	};
};
	
	/**
	 * 监听回车点击事件
	 */
	OnKeyListener onKeyListener= new OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Reacts only to the key-down of Enter; other keys and the key-up return false and
			// pass through.
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
				// 隐藏软键盘
				KeyboardUtils.hide(context, et_sendmessage);

				// Whitespace-only input gets a toast and is cleared, and is never sent.
				if (et_sendmessage.getText().toString().trim().length() == 0) {
					ToastUtil.show("评论不能为空");
					et_sendmessage.setText("");
					return true;
				}
				if(et_sendmessage.getText().length()>0){
					sendMessage(activityBean, 0, et_sendmessage.getText().toString().trim(),"");
					return true;
				}
					
			}
			return false;
		}
	};
	
	/**
	 * 发出站内信的方法
	 * name 评论内容或礼物图片名  propName 礼物名称
	 */
	public void sendMessage(ActivityBean activityBean,int type,String name,String propName) {
		//获取本地 相关会话  
		EMConversation conversation = EMChatManager.getInstance().getConversation(activityBean.getGroupId());
		//获取 本地 消息对象 文本消息
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		//群聊消息
		message.setChatType(EMMessage.ChatType.GroupChat);
		// 文本数据本身
		TextMessageBody txtBody = new TextMessageBody(name);
		//消息内容设置相关信息
		message.addBody(txtBody);
		//个人信息 和 其他相关属性
		UserInfo info = JSON.parseObject(Constants.getLoginResult(), UserInfo.class);
		// mHandler reads these attributes back and the danmaku code reads nickName and propName.
		// userId and commentType are stored as strings and parsed back to int there.
		// Constants.getLoginResult must hold user JSON, which is parsed on every send.
		message.setAttribute("avatarUrl", info.getData().getUserInfo().getHeadUrl());
		message.setAttribute("nickName", info.getData().getUserInfo().getNickName());
		message.setAttribute("userId", info.getData().getUserInfo().getUserid()+"");
		message.setAttribute("isShowBarrage", mChatFragment.isShowBarrage);
		message.setAttribute("commentType", type+"");
		message.setAttribute("propName", propName);
		message.setReceipt(activityBean.getGroupId());
		//发送消息
		conversation.addMessage(message);
		//消息 回调 用来判断当前时候是否已经发送成功
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			// Success is only logged and errors are ignored. The local list and the upload go
			// ahead right after sendMessage starts, without waiting for either callback.
			@Override
			public void onSuccess() {
				Log.i("send", "信息发送成功");
			}
			@Override
			public void onError(int code, String error) {
			}
			@Override
			public void onProgress(int progress, String status) {
			}
		});
		//把刚才当前发送的评论 更新在控件上
		sendMessageSuccess_UpdateListview(type);

	}

	private void sendMessageSuccess_UpdateListview(int type) {
		// The conversation's last message is taken to be the one sendMessage has just added with
		// addMessage.
		EMConversation conversation = EMChatManager.getInstance().getConversation(activityBean.getGroupId());
		List<EMMessage> mMessages = conversation.getAllMessages();
		final EMMessage mMessage = mMessages.get(mMessages.size() - 1);

		//添加 到服务器
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("activityId", activityBean.getActivityId());
		//获取文本消息的内容 只保留value 
		map.put("content", mMessage.getBody().toString().replace("txt:", "").replace("\"", ""));
		// Converts milliseconds to whole seconds by long division, e.g. 1,700,000,123 ms becomes
		// 1,700,000.
		map.put("startTime", mMessage.getMsgTime() / 1000);
		map.put("commentType", type);
		if(!TextUtils.isEmpty(Constants.getToken())){
			 map.put("token", Constants.getToken());
		}

		// Posting, rather than a direct call, defers the list insertion and the input clearing
		// until after this method returns.
		Message message = new Message();
		message.obj=mMessage;
		mHandler.sendMessage(message);

		//上传服务器
		new AddComment(map).run();
		//如果直播停止了 把评论加入到回顾列表
		if (!getPlay()) {
			// When the show is not live, the message is also appended to the fragment's replay
			// list.
			mChatFragment.mEMMessages.add(mMessage);
		}
		//显示的时候才会发送弹幕

		if(getPlay()&&(activityBean.getActType()==3||activityBean.getActType()==4)){
			if(mChatFragment!=null&&mChatFragment.isShowBarrage){
				if (type == 0) {
					String text =et_sendmessage.getText().toString();
					
					SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, text);
					mDanmakuView.addDanmaToView(false,spannableString);
				} else if (type ==1) {
					SpannableString spannableString = new SpannableString(mMessage.getStringAttribute("nickName", "") + "赠送了"+ mMessage.getStringAttribute("propName", "") );
					mDanmakuView.addDanmaToView(false,spannableString);
				}
			}
		}
	}
	
	/**
	 * Turns the posted EMMessage into a CommentInfo and inserts it at index 0, so the newest
	 * comment comes first. A missing userId falls back to "0000", which parses to 0. A missing
	 * commentType gives "", which Integer.parseInt cannot parse.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			EMMessage mMessage = (EMMessage) msg.obj;
			
			CommentInfo mCommentInfo = new CommentInfo();
			mCommentInfo.setCommentTime(mMessage.getMsgTime());
			String content=mMessage.getBody().toString();
			mCommentInfo.setContent(content);
			mCommentInfo.setAvatarUrl(mMessage.getStringAttribute("avatarUrl", ""));
			mCommentInfo.setNickname(mMessage.getStringAttribute("nickName", ""));
			mCommentInfo.setPropName(mMessage.getStringAttribute("propName", ""));
			
			String commentType = mMessage.getStringAttribute("commentType", "");
			int comment = Integer.parseInt(commentType);
			
			mCommentInfo.setCommentType(comment);
			
			
			String userId = mMessage.getStringAttribute("userId", "0000");
			int userid = Integer.parseInt(userId);
			mCommentInfo.setUserId(userid);
			//添加数据到LIST集合
			mChatFragment.mCommentInfos.add(0,mCommentInfo);
			//更新
			mChatFragment.mChatAdapter.notifyDataSetChanged();
			//统一消息 更新
			mChatFragment.showNewMessage();
			// Clearing the box fires afterTextChanged with empty text, which schedules the outer
			// handler's what 3 again after 10 seconds.
			et_sendmessage.setText("");
		};
	};
	
	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	/**
	 * Decides whether a sent message joins the replay list (not live) or may become a danmaku
	 * (live).
	 */
	public boolean getPlay() {
		return isPlay;
	}
	

	   /**
	    * Index of the selected gift. It starts at 0 and is reset to 0 after each charge attempt,
	    * matching the adapter's default selection of position 0.
	    */
	   int count = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fullscreen_tv_sendmessage:
			if(TextUtils.isEmpty(Constants.getToken())){
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				return;
			}
			try {
				KeyboardUtils.show(context, et_sendmessage);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			break;

		case R.id.fullscreen_et_sendmessage:
			// Focusing the input cancels the pending hide messages on both handlers, so the
			// overlay stays up while the user types.
			handler.removeMessages(3);
			handler.removeMessages(4);
			fullHandler.removeMessages(3);
			break;
		// One button does two jobs: with an empty box it opens the gift popup, and with text it
		// sends the comment. Both paths require login and network.
		case R.id.fullscreen_ll_player_gift:
			mFaceFullScreenRelativeLayout.hideFaceView();
			if(TextUtils.isEmpty(Constants.getToken())){
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
				 return;
			}
			if(!NetStatusUtil.isNetConnect()){
				ToastUtil.show("网络连接失败,请稍后再试");
				 return;
			}
			// Text made only of spaces is rejected here, before the hide timers are cancelled.
			if(et_sendmessage.getText().toString().trim().length()==0&&et_sendmessage.getText().toString().length()>0){
				ToastUtil.show("评论不能为空");
				return;
			}
			
			
			handler.removeMessages(3);
			handler.removeMessages(4);
			fullHandler.removeMessages(3);
			
			if(et_sendmessage.getText().toString().trim().length()==0){
				
				if (activityBean != null) {
					Actmap.put("actid", activityBean.getActivityId());
					StatisticHelper.getInst().reportNow("ACD_FES",Actmap);
				}
				
				// A new adapter over the current mProps picks up any list that getProps loaded
				// after the first adapter was built.
				mGiftAdapter = new GiftAdapter(context,mProps);
				mPop_hlv_gift_full.setAdapter(mGiftAdapter);
				PopupWindowUtils.show(context, mPop_item_gift_horizental, mVideo_player_ll_parent,false);
				mGiftAdapter.setCurrentPosition(0);
				return;
			}
			if(et_sendmessage.getText().length()>0){
				if (activityBean != null) {
					Actmap.put("actid", activityBean.getActivityId());
					StatisticHelper.getInst().reportNow("ACD_FG",Actmap);
				}
				sendMessage(activityBean, 0, et_sendmessage.getText().toString().trim(),"");
				return;
			}
		
			break;
		case R.id.player_iv_lock:
			mFaceFullScreenRelativeLayout.hideFaceView();
			// Locking hides the count, the top bar, the bottom panel, the countdown and the status
			// bar. Unlocking shows these again plus the top linear layout and changes the icon.
			// Both branches read views that sendContent must already have supplied.
			if(isLock){
				if (activityBean != null) {
					Actmap.put("actid", activityBean.getActivityId());
					StatisticHelper.getInst().reportNow("ACD_FL",Actmap);
				}
				
				mPlayer_iv_lock.setImageResource(R.drawable.live_fullscreen_lock_ic);
				mPlayer_tv_count_across.setVisibility(GONE);
				mPlayer_rl_top_across.setVisibility(GONE);
				mPlayer_ll_bottom_full.setVisibility(GONE);
				mPlayer_tv_countdown.setVisibility(GONE);
				mPlayer_fl_bottom.hideStatusBar();
				
			}else{
				if (activityBean != null) {
					Actmap.put("actid", activityBean.getActivityId());
					StatisticHelper.getInst().reportNow("ACD_FUL",Actmap);
				}
				
				mPlayer_iv_lock.setImageResource(R.drawable.live_fullscreen_unlocking_ic);
				mPlayer_tv_count_across.setVisibility(View.VISIBLE);
				mPlayer_rl_top_across.setVisibility(VISIBLE);
				mPlayer_ll_bottom_full.setVisibility(VISIBLE);
				mPlayer_ll_top_across.setVisibility(VISIBLE);
				mPlayer_tv_countdown.setVisibility(VISIBLE);
				mPlayer_fl_bottom.showStatusBar();
				
			}
			isLock=isLock?false:true;
			
			break;
		case R.id.gift_ll_full_parent:
			PopupWindowUtils.dismiss();
			break;
		// Confirming closes the popup and asks GetChaoBiConsume to charge the gift's cb value for
		// this activity. Success sends the gift and failure posts what 2 to show the balance
		// dialog. activityBean must be set, because it is dereferenced for the activityId.
		case R.id.chat_but_gift_full:
			
			if (activityBean != null) {
				Actmap.put("actid", activityBean.getActivityId());
				StatisticHelper.getInst().reportNow("ACD_FGS",Actmap);
			}
			
			onDismiss();
			if (count != -1) {
				final PropInfo.Prop prop = mProps.get(count);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("num", prop.getCb());
				map.put("propId", prop.getId());
				map.put("activityId", activityBean.getActivityId());
				map.put("token", Constants.getToken());
				new GetChaoBiConsume(map,new OnPlayerListener() {
					@Override
					public void success(Bundle bundle) {
						sendGift(prop, count);
						count = 0; 
					}
					
					@Override
					public void fail() {
		            Message message = new Message();
		            message.what = 2;
					fullHandler.sendMessage(message);
					count = 0; 
					}
				}).run();
			}
			break;
		// Cancel on the balance dialog only closes it; confirm closes it and opens
		// ReChargeActivity.
		case R.id.pop_but_left:
			PopupWindowUtils.dismiss();
			break;
		
		case R.id.pop_but_right:
			onDismiss();
			try {
				Intent intent = new Intent(context,ReChargeActivity.class);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;			
		}

	}

	/**
	 * 表示添加的礼物
	 * @param prop
	 * @param count 
	 *
	 */
	public void sendGift(PropInfo.Prop prop, int count) {
		
		// The file name is the part of the image URL after its last slash, e.g. ".../img/rose.png"
		// gives "rose.png". It is sent as the type 1 message body, and the banner image is loaded
		// from MyDownLoad under external storage.
		String imageUrl = prop.getImage();
		String fileName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
		String imagePath=Environment.getExternalStorageDirectory()+"/MyDownLoad/"+fileName;
		sendMessage(activityBean, 1, fileName, prop.getName());
		Glide.with(context).load(imagePath).centerCrop().into(mIv_gift);
		
		UserInfo info = JSON.parseObject(Constants.getLoginResult(), UserInfo.class);
		MyImageLoader.loadImage(context, info.getData().getUserInfo().getHeadUrl(), R.drawable.profile_head_avatar, mChat_iv_url, 2);
		mTv_gift_name.setText(info.getData().getUserInfo().getNickName());
		if(activityBean!=null){
			if(!TextUtils.isEmpty(activityBean.getMusicalName())){
				mTv_gift.setText("送给"+activityBean.getMusicalName()+mProps.get(count).getName());
			}else if(!TextUtils.isEmpty(activityBean.getSponsorName())){
				mTv_gift.setText("送给"+activityBean.getSponsorName()+mProps.get(count).getName());
			}else if(!TextUtils.isEmpty(activityBean.getKTVName())){
				mTv_gift.setText("送给"+activityBean.getKTVName()+mProps.get(count).getName());
			}
		}
		// Matches the gift's hot value against mChatFragment.mMap keys; the Integer key is
		// unboxed, so the comparison is numeric. When no key matches, the level icon keeps its
		// previous image.
		int value = mProps.get(count).getHotValue();
			for (Integer key : mChatFragment.mMap.keySet()) {
				if (key == value) {
					mIv_value.setImageResource(mChatFragment.mMap.get(key));
				}
			}
		// The banner slides in, then 2000 ms after the slide ends fullHandler's what 1 starts the
		// fade, and the fade's end hides the banner. The listeners are set after startAnimation
		// but before either animation can end, and each call replaces them.
		mChat_gift_full.setVisibility(View.VISIBLE);
		mChat_gift_full.startAnimation(mTranslateAnimation);
		mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				Message message = new Message();
				message.what = 1;
				fullHandler.sendMessageDelayed(message, 2 * 1000);

			}
		});
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				mChat_gift_full.setVisibility(View.GONE);
			}
		});
		
		
	}
	/**
	 * 礼物
	 */
	List<PropInfo.Prop> mProps;
	/**
	 * 初始化对话框
	 */
	private void initPop() {

		// Builds the insufficient-balance dialog, routing both of its buttons to onClick's
		// pop_but_left and pop_but_right cases.
		pop_utils = (RelativeLayout) View.inflate(context,R.layout.pop_utils, null);
		TextView tv_content = (TextView) pop_utils.findViewById(R.id.pop_tv_text2);
		tv_content.setText("您的K币不足，请先充值");
		TextView tv_content_top = (TextView) pop_utils.findViewById(R.id.pop_tv_text1);
		tv_content_top.setVisibility(View.GONE);
		//取消
		Button pop_but_left = (Button) pop_utils.findViewById(R.id.pop_but_left);
		pop_but_left.setText("取消");
		pop_but_left.setOnClickListener(this);
		//确定
		Button pop_but_right = (Button) pop_utils.findViewById(R.id.pop_but_right);
		pop_but_right.setText("确定");
		pop_but_right.setOnClickListener(this);
		
	}

}
