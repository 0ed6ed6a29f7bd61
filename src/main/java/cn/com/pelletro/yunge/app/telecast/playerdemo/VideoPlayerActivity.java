/*
 * Drives one event's player screen. It loads the event from the intent extras and then from a
 * server request, and the loaded event's actType decides what is shown: type 1 shows a still
 * photo, while types 2, 3 and 4 play video from the event's mvUrl, liveUrl or backUrl with a
 * viewer count and bullet comments. The request callback does nearly all setup in a fixed order,
 * filling the shared activityBean, changeInfo and time fields before show(), initFragment(),
 * setVideo() and initDanmuku() read them. A main-thread Handler takes numbered messages, posted
 * here or by views given this handler, that hide controls after ten seconds, stop or start
 * playback, show popups, tick a start countdown and end a live show. Network callbacks compare the
 * current connection with the isWifi and isNetWrok snapshot to choose between a mobile-data
 * prompt, an error popup or a reload.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.homepager.request.RequestActivityJpush;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.mine.interfaces.OnSuccess;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.PeopleCountInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.danmu.MyDanmakuView;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.DeleteUser;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.GetPeople;
import cn.com.pelletro.yunge.app.telecast.playerdemo.ui.FaceConversionUtil;
import cn.com.pelletro.yunge.app.telecast.playerdemo.ui.FaceFullScreenRelativeLayout;
import cn.com.pelletro.yunge.app.telecast.playerdemo.ui.FaceRelativeLayout;
import cn.com.pelletro.yunge.app.telecast.playerdemo.widget.ButtomFrameLayout;
import cn.com.pelletro.yunge.app.telecast.playerdemo.widget.ImageRelativeLayout;
import cn.com.pelletro.yunge.app.telecast.playerdemo.widget.VideoViewActivity;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.pelletro.yunge.app.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.coyotelib.app.util.KeyboardUtils;
import com.coyotelib.core.sys.CoyoteSystem;
import com.coyotelib.framework.network.INetworkStatusService;
import com.lidroid.xutils.BitmapUtils;
import com.pili.pldroid.player.widget.VideoView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Also the click listener for the back button and for the buttons of both popups, which share the
 * ids pop_but_left and pop_but_right; ids not matched here go to the superclass onClick.
 */
public class VideoPlayerActivity extends VideoViewActivity implements View.OnClickListener {

    /**
     * Default for mReqDelayMills, which onResume resets to this value every time the screen comes
     * back.
     */
    private static final int REQ_DELAY_MILLS = 3000;
    private ImageView mPlayer_iv_live_top;
    private TextView mPlayer_iv_live_buttom;
    private TextView mPlayer_tv_count;
    /**
     * Copy of the loaded event's actType, read by show(); it stays 0 until a load succeeds, and
     * show() changes nothing for 0.
     */
    private int changeInfo;
    /**
     * Event end time in the server's second units, parsed from the event's end field when that is
     * not "NULL" and overwritten by each viewer-count answer.
     */
    private long endTime;
    /**
     * Parameters of the event request, rebuilt on every initBundleData call so the current token
     * is picked up.
     */
    private HashMap<String, String> mHashMap;
    private TextView mPlayer_tv_countdown;
    private BitmapUtils mBitmapUtils;
    private EditText mFullscreen_et_sendmessage;
    private View mPlayer_line;
    private View mPlayer_line1;
    private LinearLayout mPlayer_rl_chat;
    private ImageView mPlayer_iv_fullScreen;
    private ImageView mPlayer_iv_sv;
    public MyDanmakuView mDanmakuView;
    public BaseDanmakuParser mParser;
    private View mPlayer_rl_top;
    private ButtomFrameLayout mPlayer_fl_bottom;
    public ImageRelativeLayout mPlayer_rl_parent;
    private String mVideoPath;
    private VideoView mVideoView;
    /**
     * Playback position saved in onPause and sought to in onResume; 0 means there is nothing to
     * restore.
     */
    private long mLastPosition = 0;
    /**
     * When true, onResume neither seeks nor starts or pauses the video.
     */
    private boolean mIsLiveStream = false;
    private int mReqDelayMills = REQ_DELAY_MILLS;
    private ImageView mPlayer_end_iv;
    private TextView mPlayer_tv_count_across;
    private ImageView mPlayer_iv_lock;
    private FrameLayout mPlayer_fl_parent;
    private LinearLayout mPlayer_ll_progress_across;
    /**
     * Flipped on each portrait tap handled by mOnSuccess.
     */
    private boolean isClick = false;
    /**
     * Flipped on each landscape tap handled by mOnSuccess, and set to false when back is pressed
     * in landscape while isLock is false.
     */
    private boolean isFullClick = false;
    private FaceFullScreenRelativeLayout mPlayer_ll_bottom_full;
    /**当前是否连接wifi*/
    private boolean isWifi = true;
    INetworkStatusService iNetworkStatusService = (INetworkStatusService) CoyoteSystem.getCurrent().getService(INetworkStatusService.class);
    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * the main thread; every case below changes views and must run there. The timer thread
     * therefore only posts message 20 instead of touching views itself. This handler is also
     * passed to the bottom frame and the landscape bar, so they can post the same numbers.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Numbers used: 1 and 2 hide the portrait controls, 3 and 4 the landscape bar, 10
            // stops and asks about mobile data, 15 stops, 16 starts, 17 stops and shows the
            // network error popup, 20 is a countdown tick, 50 ends a live show.
            switch (msg.what) {
                    /**10s后隐藏的布局*/
                case 1:case 2:
                    mPlayer_rl_top.setVisibility(View.GONE);
                    mPlayer_fl_bottom.setVisibility(View.GONE);
                    mPlayer_iv_live_top.setVisibility(View.GONE);
                    mPlayer_iv_live_buttom.setVisibility(View.GONE);
                    mPlayer_tv_count.setVisibility(View.GONE);
                    mPlayer_tv_countdown.setVisibility(View.GONE);
                    break;
                // Message 4 is posted ten seconds after a landscape tap reveals the bar and is
                // cancelled by the next tap; 3 is handled the same way.
                case 3:case 4:
                    mPlayer_ll_bottom_across.setVisibility(View.GONE);
                    mPlayer_tv_countdown.setVisibility(View.GONE);
                    mPlayer_tv_count.setVisibility(View.GONE);
                    mPlayer_fl_bottom.hideStatusBar();
                    break;
                // Sent six seconds after an event loads on mobile data, or at once when the
                // connection moves to mobile data; the popup's left button resumes only if a
                // network is up.
                case 10:
                    dismissPlay();
                    showPopupWindow(initPop());
                    break;
                case 15:
                    dismissPlay();
                    break;
                // Posted with zero delay when a connection comes back, so startPlay runs from the
                // queue after the network callback has finished updating its flags.
                case 16:
                    startPlay();
                    break;
                // Posted when the connection drops while the last snapshot said it was up.
                case 17:
                    dismissPlay();
                    showPopupWindow(initNetWork());
                    break;
                    /**
                     * 倒计时显示
                     */
                case 20:
                    //从开始时间到系统当前时间之间的毫秒数
                    if(mTime > 0) {
                        //计算相差的天数
                        Long day = mTime / 86400000L;
                        //计算相差的小时数
                        Long hours = (mTime - day * 86400000L) / 3600000L;
                        // Two-digit padding. For example, mTime 3,725,000 ms gives day 0, hours 1,
                        // minutes 2 and seconds 5, and shows 01:02:05.
                        String hour = hours.toString();
                        if (hour.length() == 1) {
                            hour = "0" + hour;
                        }
                        //计算相差的分钟数
                        Long minutes = (mTime - day * 86400000L - hours * 3600000L) / 60000L;
                        String minute = minutes.toString();
                        if (minute.length() == 1) {
                            minute = "0" + minute;
                        }
                        //计算相差的秒数
                        Long second = (mTime - day * 86400000L - hours * 3600000L - minutes * 60000L) / 1000L;
                        String seconds = second.toString();
                        if (seconds.length() == 1) {
                            seconds = "0" + seconds;
                        }
                        // The value is lowered only after it has been formatted, so the first tick
                        // shows the full remaining time and each later tick one second less,
                        // matching the one-second period.
                        mTime = mTime - 1000L;
                        // With a day or more left, only whole days are shown. For example,
                        // 90,000,000 ms shows 1天 until the value drops below 86,400,000 ms.
                        if (day == 0) {
                            mPlayer_tv_countdown.setText("演出尚未开始" + "\n" + "距离开始" + hour + ":" + minute + ":" + seconds);
                        } else {
                            mPlayer_tv_countdown.setText("演出尚未开始" + "\n" + "距离开始" + day + "天");
                        }
                    }else{
                        // mTime starts as a difference of whole seconds times 1000, so stepping by
                        // 1000 lands on exactly 0. At that tick the timer stops, the label is
                        // cleared and the event is loaded again so the started show replaces the
                        // countdown. Negative values do nothing.
                        if (mTime == 0) {
                            timer.cancel();
                            mPlayer_tv_countdown.setText("");
                            initBundleData();
                        }
                    }
                    break;
                // Posted at the live show's end time. The video is paused and hidden, and the
                // event image and a waiting notice take its place. In landscape the layout first
                // returns to small, and pending hides 1 and 2 are dropped so the notice and top
                // bar stay visible.
                case 50:
                    mVideoView.setVisibility(View.GONE);
                    mVideoView.pause();
                    MyImageLoader.loadImage(VideoPlayerActivity.this, activityBean.getActivityImageUrl(), mPlayer_end_iv);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mPlayer_fl_bottom.changeToSmall();
                    }
                    mPlayer_rl_top.setVisibility(View.VISIBLE);
                    mPlayer_end_iv.setVisibility(View.VISIBLE);
                    mPlayer_tv_countdown.setVisibility(View.VISIBLE);
                    mPlayer_tv_countdown.setText("回看Live正在生成中,请稍后观看");
                    mPlayer_tv_count.setVisibility(View.GONE);
                    mPlayer_fl_bottom.setVisibility(View.GONE);
                    mDanmakuView.setVisibility(View.GONE);
                    handler.removeMessages(1);
                    handler.removeMessages(2);
                    break;
            }
        }
    };
    /**
     * The current popup; showPopupWindow dismisses it before replacing it, so at most one is
     * shown.
     */
    private PopupWindow mWindow;
    /**
     * Set when the screen opens without a network, so the first reconnect reloads the event
     * instead of only resuming playback; that branch clears it again.
     */
    private boolean isFirstCome;
    /**
     * Last connection snapshot, taken in onCreate or modifyNet and paired with isWifi.
     */
    private boolean isNetWrok;
    private boolean isChange = false;
    private boolean isFullScreen = true;
    private RelativeLayout mPlayer_rl_all_parent;
    /**
     * Measured once, on the first layout where the lost height exceeds the status bar; 0 means it
     * has not been measured yet.
     */
    private int keyboardHeight;
    private int statusBarHeight;
    /**
     * Keyboard state seen on the previous layout pass; the listener acts only when this changes.
     */
    private boolean isShowKeyboard;
    private boolean isOver = false;
    private RelativeLayout mPlayer_rl_top_across;
    private LinearLayout mPlayer_ll_top_across;
    private LinearLayout mPlayer_ll_bottom;
    /**
     * Milliseconds left until the show starts, set on each load that has a countdown and lowered
     * by message 20.
     */
    private Long mTime;
    private ImageView ib_back;
    private RelativeLayout pop_utils;
    private TextView mPop_tv_text1;
    private TextView mPop_tv_text2;
    private TextView mPop_but_left;
    private TextView mPop_but_right;
    /**
     * 断网加载后的播放时间点
     */
    private long mRelativeTime;
	/**
	 * Time of the last onResume; onPause reports the difference as the stay time.
	 */
	private long mStartPlayTime;

    /**
     * Order matters. Network state is sampled before the load so its callback can decide on the
     * mobile-data prompt, and findViews binds the views every later step uses. initBundleData then
     * starts the load, and the status-bar height is measured before the layout listener that
     * compares with it is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The face text data is read on a separate thread so onCreate does not wait for it;
        // nothing here waits for it to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(getApplicationContext());
            }
        }).start();
        isWifi = NetStatusUtil.isWifiConnect();
        isNetWrok = NetStatusUtil.isNetConnect();
        if (!isNetWrok) {
            isFirstCome = true;
        }
        if (tintManager != null) {
            tintManager.setStatusBarTintResource(R.color.BLACK);
        }
        findViews();
        initPop();
        initBundleData();
        statusBarHeight = getStatusBarHeight(getApplicationContext());
        mPlayer_rl_all_parent.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }
    /**
     * Closes any previous popup, then shows the given view in a full-size, focusable popup with a
     * transparent background, anchored to the bottom-left of the player container's window. Any
     * exception while creating or showing it is printed, and no popup appears. The method is
     * synchronized, so two callers cannot interleave the close and the replace.
     */
    public synchronized void showPopupWindow(View view) {
        cancelPopuWindow();//请先保证把之前的关闭
        try {
            mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,true);
            int[] location = new int[2];
            /**popupwindow显示的位置*/
            mVideo_player_ll_parent.getLocationInWindow(location);
            //点击外部可以关闭
            mWindow.setFocusable(true);
            /**点击外部可以取消*/
            mWindow.setOutsideTouchable(true);
            mWindow.update();
            /**将背景设置为透明*/
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mWindow.showAtLocation(mVideo_player_ll_parent, Gravity.BOTTOM | Gravity.LEFT,0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the server this viewer left the group, when an event was loaded. It sends the
        // token when logged in, otherwise mUserName as userId. The result is ignored.
        if (activityBean != null) {
            Map< String, String > map = new HashMap< String, String >();
            map.put("groupId", activityBean.getGroupId());
            if(!TextUtils.isEmpty(Constants.getToken())){
                map.put("token", Constants.getToken());
            }else{
                map.put("userId",mUserName);
            }
            DeleteUser deleteUser = new DeleteUser(map, new OnPlayerListener() {
                @Override
                public void success(Bundle bundle) {
                }
                @Override
                public void fail() {
                }
            });
            deleteUser.run();
        }
        // Passing null clears every pending message and runnable of this handler, so queued hides,
        // countdown ticks and the end-of-live message cannot touch views after destroy. Cancelling
        // the timer then ends its thread, so no new tick is posted.
        handler.removeCallbacksAndMessages(null);
        timer.cancel();
        // Dismissing the popup here keeps it from outliving the activity's window.
        cancelPopuWindow();
    }
    /**
     * Dismisses the popup only when one exists and is showing, so it can be called at any time;
     * exceptions from dismiss are printed.
     */
    private void cancelPopuWindow() {
        try {
            if (mWindow != null) {
                if (mWindow.isShowing()) {
                    mWindow.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the network-error popup view. Each call inflates a new layout and stores its text and
     * buttons in the shared pop fields, replacing the view an earlier call left in pop_utils.
     */
    private View initNetWork() {
        pop_utils = (RelativeLayout) View.inflate(this, R.layout.pop_utils, null);
        mPop_tv_text2 = (TextView) pop_utils.findViewById(R.id.pop_tv_text2);
        mPop_tv_text2.setText("网络出故障啦~");
        mPop_tv_text2.setTextSize(16);
        mPop_tv_text1 = (TextView) pop_utils.findViewById(R.id.pop_tv_text1);
        mPop_tv_text1.setVisibility(View.GONE);
        // As in the mobile-data prompt, the left button plays on and the right one stops.
        mPop_but_left = (Button) pop_utils.findViewById(R.id.pop_but_left);
        mPop_but_left.setText("重新加载");
        mPop_but_left.setOnClickListener(this);
        mPop_but_right = (Button) pop_utils.findViewById(R.id.pop_but_right);
        mPop_but_right.setText("取消");
        mPop_but_right.setOnClickListener(this);
        return pop_utils;
    }
    /**
     * Builds the mobile-data prompt from the same layout as initNetWork, setting only its own
     * texts. Its views stay local, and pop_utils is left pointing at this new view.
     */
    private View initPop() {
        pop_utils = (RelativeLayout) View.inflate(this, R.layout.pop_utils, null);
        TextView pop_tv_text2 = (TextView) pop_utils.findViewById(R.id.pop_tv_text2);
        pop_tv_text2.setText("移动网络下播放会产生一定的流量费用,继续播放吗");
        pop_tv_text2.setTextSize(16);
        TextView pop_tv_text1 = (TextView) pop_utils.findViewById(R.id.pop_tv_text1);
        pop_tv_text1.setVisibility(View.GONE);
        TextView pop_but_left = (Button) pop_utils.findViewById(R.id.pop_but_left);
        pop_but_left.setText("继续");
        pop_but_left.setOnClickListener(this);
        TextView pop_but_right = (Button) pop_utils.findViewById(R.id.pop_but_right);
        pop_but_right.setText("取消");
        pop_but_right.setOnClickListener(this);
        return pop_utils;
    }
    /**
     * Passes the restart on to the chat and web fragments when they have been created.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(mChatFragment != null){
            mChatFragment.onActivityRestart();
        }
        if(mWebFragment != null){
            mWebFragment.onActivityRestart();
        }
    }
    /**
     * Loads the event in two steps, each in its own try so a failure in the first still sends the
     * request. First the event object in the intent extras, if any, is applied at once through its
     * praise count; then the server is asked for the current event. Called from onCreate, the
     * refresh button, reconnects and the end of the countdown.
     */
    private void initBundleData() {
        try {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                if (bundle.containsKey("activityBean")) {
                    activityBean = (ActivityBean) bundle.get("activityBean");
                    initPraise(activityBean.getPraise());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mHashMap = new HashMap<>();
            if (activityBean != null) {
                mHashMap.put("activityId", activityBean.getActivityId());
            } else {
                // Without an event object, the id comes from the "activityId" extra, which each
                // successful load also writes back into the intent.
                mHashMap.put("activityId", getIntent().getStringExtra("activityId"));
            }
            String token = Constants.getToken();
            // The token is added only when it is not empty, so guests send just the id.
            if (!token.isEmpty()) {
                mHashMap.put("token", token);
            }
            requestDateAboutJpush(mHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the viewer-count request from the loaded event. It needs activityBean, so it is used
     * only after a load, and the token is added only when present.
     */
    public Map setPeopleMap() {
        final Map map = new HashMap();
        map.put("actType", activityBean.getActType());
        map.put("activityId", activityBean.getActivityId());
        if(!TextUtils.isEmpty(Constants.getToken())){
            map.put("token", Constants.getToken());
        }
        return map;
    }
    /**
     * Sends the viewer-count request. On success, the answer's JSON sets the count labels in both
     * layouts and refreshes systemTime and endTime; a failed request changes nothing.
     */
    public void getPeopleCount(Map<String, String> hashMap) {
        GetPeople getPeople = new GetPeople(hashMap, new OnPlayerListener() {
            @Override
            public void success(Bundle bundle) {
                String result = bundle.getString("peopleCount");
                PeopleCountInfo peopleCountInfo = JSON.parseObject(result, PeopleCountInfo.class);
                // Types 2 and 3 show only the online count, while 4 and 5 add the play count; any
                // other type keeps the labels but still updates the times.
                if (activityBean.getActType() == 2 || activityBean.getActType() == 3) {
                    mPlayer_tv_count.setText("在线: " + peopleCountInfo.getData().getUsercount());
                    mPlayer_tv_count_across.setText("在线: " + peopleCountInfo.getData().getUsercount());
                } else if(activityBean.getActType() == 4 || activityBean.getActType() == 5){
                    mPlayer_tv_count.setText("在线: "+peopleCountInfo.getData().getUsercount() + "  播放: "+peopleCountInfo.getData().getBroadcastCount());
                    mPlayer_tv_count_across.setText("在线: "+peopleCountInfo.getData().getUsercount() + "  播放: "+peopleCountInfo.getData().getBroadcastCount());
                }
                systemTime = peopleCountInfo.getData().getSystemTime();
                endTime = peopleCountInfo.getData().getEndTime();
            }
            @Override
            public void fail() {

            }
        });
        getPeople.run();
    }
    /**
     * Requests the event and builds the whole screen from the answer in the callback, running the
     * steps below in order; onLoaderFail changes nothing.
     */
    private void requestDateAboutJpush(HashMap<String, String> hashMap) {
        RequestActivityJpush requestActivityJpush = new RequestActivityJpush(context, hashMap);
        requestActivityJpush.start(new BaseRequest.RequestCallBack() {
            @Override
            public void onLoaderFinish(Map<String, ?> map) {
                List< ActivityBean > list = (List<ActivityBean>) map.get("data");
                // Only the first item of the returned list is used. An empty list, or an answer
                // that comes after the player was closed, leaves the screen as it was.
                if (list.size() > 0 && !isFinishing() && !isDestroyed()) {
                    activityBean = list.get(0);
                    initPraise(activityBean.getPraise());
                    // A share code is fetched only for events with codepass 1, and only for a
                    // logged-in user.
                    if (activityBean.getCodepass() == 1 && Constants.getLoginState()) {
                        getShareCode(activityBean.getActivityId());
                    }
                    // changeInfo must be set before show() reads it further down.
                    changeInfo = activityBean.getActType();
                    // Photo events (type 1) keep the previous systemTime and endTime, and an end
                    // of "NULL" keeps the previous endTime.
                    if(activityBean.getActType() != 1){
                        systemTime = activityBean.getSystemTime();
                        if(!activityBean.getVideoMessage().getEndTime().equals("NULL")){
                            endTime = Long.parseLong(activityBean.getVideoMessage().getEndTime());
                        }
                    }
					// On mobile data with a network up, non-photo events get message 10 after six
					// seconds, which stops playback and asks whether to go on.
					if (isNetWrok && !isWifi && activityBean.getActType()!=1) {
						handler.sendEmptyMessageDelayed(10,6000);
					}
                    // Server times are in seconds and are turned into milliseconds through Date.
                    // For example, a start 1,000 s after system time gives mTime 1,000,000 ms; a
                    // start already past gives a negative mTime and no timer.
                    if (activityBean.getIsCountdown() == 1) {
                        Long systemTime = activityBean.getSystemTime();
                        Long startTime = Long.parseLong(activityBean.getVideoMessage().getStartTime());
                        Date system = new Date((long) systemTime * 1000);
                        Date beginning = new Date((long) startTime * 1000);
                        mTime = beginning.getTime() - system.getTime();
                        if (mTime >= 0) {
                            // The first tick comes after 1 s and then one every second. TimerTask
                            // runs on the Timer's own thread, so it only posts message 20 to the
                            // handler.
                            // A fresh timer each load: a cancelled Timer or a used TimerTask cannot be scheduled again.
                            timer.cancel();
                            timer = new Timer();
                            timer.schedule(newCountdownTask(), 1000, 1000);
                        }
                    }
                    // Photo events have no viewer count; other types show it and request a fresh
                    // one just below.
                    if(activityBean.getActType() == 1){
                        mPlayer_tv_count.setVisibility(View.GONE);
                    }else{
                        mPlayer_tv_count.setVisibility(View.VISIBLE);
                    }
                    getPeopleCount(setPeopleMap());
                    if (activityBean.getIsCountdown() == 1) {
                        mPlayer_tv_countdown.setVisibility(View.VISIBLE);
                    } else  {
                        mPlayer_tv_countdown.setVisibility(View.GONE);
                    }
                    initDate();
                    // The loaded event's ids, type and page URL are written back into the intent,
                    // so later readers of it, including a reload without an event object, use the
                    // loaded values.
                    getIntent().putExtra("activityId",activityBean.getActivityId());
                    getIntent().putExtra("groupId",activityBean.getGroupId());
                    getIntent().putExtra("actType",activityBean.getActType());
                    getIntent().putExtra("htmlUrl",activityBean.getHtmlUrl());
                    // The selector opens on position 1 for type 3 and on position 0 for other
                    // types; this is skipped when the selector does not exist yet.
                    if(activityBean.getActType() == 3){
                        if(mrg_player_seletor != null){
                            mrg_player_seletor.setPositionChecked(1);
                        }
                    } else {
                        if(mrg_player_seletor != null){
                            mrg_player_seletor.setPositionChecked(0);
                        }
                    }
                    // Each type picks its own source: 2 uses the event's mvUrl, 3 its liveUrl and
                    // 4 its backUrl. Type 1 shows the event photo instead, and show() clears the
                    // path for it; other types keep the previous mVideoPath.
                    if (activityBean.getActType() == 2) {
                        mVideoPath = activityBean.getVideoMessage().getMvUrl();
                    } else if(activityBean.getActType() == 1){
                        mPlayer_rl_parent.setImagePhoto(activityBean.getActivityPhotoUrl());
                    }else if(activityBean.getActType() == 3){
                        mVideoPath = activityBean.getVideoMessage().getLiveUrl();
                        // Seconds left until the live show ends, measured from server time. For
                        // example, 7200 s schedules message 50 after 7,200,000 ms. A missing end
                        // ("NULL") schedules no end.
                        if(!activityBean.getVideoMessage().getEndTime().equals("NULL")){
                            long secondsToEnd = Long.parseLong(activityBean.getVideoMessage().getEndTime()) - activityBean.getSystemTime();
                            handler.sendEmptyMessageDelayed(50,secondsToEnd*1000);
                        }
                    }else if(activityBean.getActType() == 4){
                        // Total span of the show in the same second units, from start to end. A
                        // missing end ("NULL") leaves no span to load comments for.
                        if(!activityBean.getVideoMessage().getEndTime().equals("NULL")){
                            // For example, a start of 1000 and an end of 4600 give a span of 3600,
                            // loaded from offset 0.
                            long mAllTime = Long.parseLong(activityBean.getVideoMessage().getEndTime()) - Long.parseLong(activityBean.getVideoMessage().getStartTime());
                            getBarrage(0,mAllTime);
                        }
                        mVideoPath = activityBean.getVideoMessage().getBackUrl();
                    }
                    // show() reads the changeInfo set above. initFragment runs before
                    // mChatFragment is handed to the bottom frame and used by changeDanmu and
                    // sendContent further down.
                    show();
                    initFragment();
                    setVideo(mVideoPath);
                    initDanmuku(mDanmakuView,mOnSuccess);
                    if(activityBean.getActType() == 1){
                        mPlayer_fl_bottom.setVisibility(View.GONE);
                    }else {
                        mPlayer_fl_bottom.setVisibility(View.VISIBLE);
                        // Only non-photo events hand the bottom frame these shared views, the
                        // handler and the chat fragment; photo events hide it instead.
                        mPlayer_fl_bottom.setActivityBean(VideoPlayerActivity.this,activityBean,mPlayer_rl_all_parent,mDanmakuView,mPlayer_ll_bottom_across,mPlayer_fl_parent,mVideoView, mPlayer_fl_bottom, tintManager, mPlayer_rl_top, mPlayer_iv_live_buttom, handler, mChatFragment,mPlayer_iv_live_top);//模块之间调用
                    }
                    mFullscreen_et_sendmessage = (EditText) findViewById(R.id.fullscreen_et_sendmessage);
                    // Types 1 and 2 get the chat hint, and all other types get the bullet-comment
                    // hint.
                    if((activityBean.getActType() == 1) || (activityBean.getActType() == 2) ){
                        mFullscreen_et_sendmessage.setHint("说点啥吧");
                    }else{
                        mFullscreen_et_sendmessage.setHint("输入弹幕，向乐队“开火”");
                    }
                    mChatFragment.changeDanmu(activityBean);
                    mPlayer_ll_bottom_across.sendContent(activityBean,mVideo_player_ll_parent,mDanmakuView,handler,mChatFragment,mPlayer_tv_countdown,mPlayer_fl_bottom);
                }
            }
            @Override
            public void onLoaderFail() {

            }
        });
    }
    /**
     * Sets view visibility for the type in changeInfo. Type 1 shows only the event photo and top
     * bar and clears the video path. Types 2 and 4 show the video, progress bar, comments and
     * controls, then post message 2 to hide them after ten seconds. Type 3 in portrait shows the
     * live controls without progress and posts message 2; in landscape it switches the bottom
     * frame to full and hides the buttons. Other values, including 0, change nothing.
     */
    public void show() {
        switch (changeInfo) {
            case 1:
                mPlayer_ll_bg.setVisibility(View.GONE);
                mPlayer_pb.setVisibility(View.GONE);
                mPlayer_rl_parent.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                mPlayer_fl_bottom.setVisibility(View.GONE);
                mPlayer_ll_bottom.setVisibility(View.INVISIBLE);
                mPlayer_rl_top.setVisibility(View.VISIBLE);
                mPlayer_iv_live_top.setVisibility(View.VISIBLE);
                mPlayer_iv_live_buttom.setVisibility(View.GONE);
                mDanmakuView.setVisibility(View.GONE);
                mVideoPath = "";
                break;
            case 2:case 4:
                mPlayer_ll_progress_across.setVisibility(View.VISIBLE);
                mPlayer_iv_live_top.setVisibility(View.VISIBLE);
                mPlayer_iv_live_buttom.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.VISIBLE);
                mPlayer_ll_bottom.setVisibility(View.VISIBLE);
                mDanmakuView.setVisibility(View.VISIBLE);
                mPlayer_rl_top.setVisibility(View.VISIBLE);
                mPlayer_fl_bottom.setVisibility(View.VISIBLE);
                mPlayer_tv_count.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(2, 10000);
                break;
            case 3:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mPlayer_iv_live_top.setVisibility(View.VISIBLE);
                    mPlayer_iv_live_buttom.setVisibility(View.GONE);
                    mPlayer_rl_parent.setVisibility(View.GONE);
                    mVideoView.setVisibility(View.VISIBLE);
                    mDanmakuView.setVisibility(View.VISIBLE);
                    mPlayer_rl_top.setVisibility(View.VISIBLE);
                    mPlayer_fl_bottom.setVisibility(View.VISIBLE);
                    mPlayer_tv_count.setVisibility(View.VISIBLE);
                    mPlayer_iv_sv.setVisibility(View.VISIBLE);
                    mPlayer_iv_fullScreen.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(2, 10000);
                }else {
                    mPlayer_fl_bottom.changeToFull();
                    mPlayer_fl_bottom.setVisibility(View.GONE);
                    mPlayer_iv_sv.setVisibility(View.GONE);
                    mPlayer_iv_fullScreen.setVisibility(View.GONE);
                }
                mPlayer_ll_progress_across.setVisibility(View.INVISIBLE);
                mPlayer_ll_bottom.setVisibility(View.INVISIBLE);
                break;
        }
    }
    /**
     * Branches are tried in order and compare the current connection with the isWifi and isNetWrok
     * snapshot, so modifyNet is called only after a branch's test. A screen opened offline reloads
     * and starts on its first reconnect. A move onto Wi-Fi closes any popup and starts playback. A
     * move from offline or Wi-Fi onto mobile data stops playback and asks, except for photo
     * events. Losing the network after being connected shows the error popup.
     */
    @Override
    public void onNetworkConnectChanged(boolean isConnect) {
        if (isConnect) {
            mPlayer_netlv_networkerror.setVisibility(View.GONE);
            if (NetStatusUtil.isWifiConnect() && !isWifi && !isNetWrok && isFirstCome ){
                modifyNet();
                ToastUtil.show("连接wifi成功");
                initBundleData();
                handler.sendEmptyMessageDelayed(16, 0);
                // isFirstCome is true on this path, so the toggle sets it to false and the reload
                // happens only once.
                isFirstCome = isFirstCome ? false : true;
            }else if(!NetStatusUtil.isWifiConnect() && !isWifi && !isNetWrok && isFirstCome){
                modifyNet();
                initBundleData();
                handler.sendEmptyMessageDelayed(16, 0);
                isFirstCome = isFirstCome ? false : true;
            }
            else if(NetStatusUtil.isWifiConnect() && !isWifi){
                modifyNet();
                cancelPopuWindow();
                ToastUtil.show("连接wifi成功");
                handler.sendEmptyMessageDelayed(16, 0);
            } else if(!isNetWrok && !isWifi){
                modifyNet();
                // For photo events the snapshot is still refreshed, but no prompt is shown.
                if(activityBean.getActType() != 1){
                    cancelPopuWindow();//如果之前弹窗是否被显示，当前弹窗也不显示了
                    handler.sendEmptyMessageDelayed(10, 0);
                }
            } else if(isWifi && !NetStatusUtil.isWifiConnect()){
                // Here photo events also skip modifyNet, so the Wi-Fi snapshot stays as it was and
                // this branch matches again on the next change.
                if(activityBean.getActType() != 1){
                    modifyNet();
                    handler.sendEmptyMessageDelayed(10, 0);
                }
            } else if(!isWifi && NetStatusUtil.isWifiConnect()){
                modifyNet();
                ToastUtil.show("连接wifi成功");
            }
        } else {
            if(isNetWrok){
                modifyNet();
                KeyboardUtils.hide(this, mVideoView);
                handler.sendEmptyMessageDelayed(17, 0);
            }
        }
    }
    /**
     * Refreshes the connection snapshot; callers test the old snapshot first, because the branches
     * above depend on the difference.
     */
    public void modifyNet() {
        isNetWrok = NetStatusUtil.isNetConnect();
        isWifi = NetStatusUtil.isWifiConnect();
    }
    /**
     * 信息click监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                initBundleData();
                break;
            // Playback is stopped before the activity goes back and finishes.
            case R.id.ib_back:
                mVideoView.stopPlayback();
                onBackPressed();
                finish();
                break;
            // Left button of either popup (continue or reload): it closes the popup and starts
            // playback only when a network is up, so with no network the popup just disappears.
            case R.id.pop_but_left:
                cancelPopuWindow();
                if (NetStatusUtil.isNetConnect()) {
                    startPlay();
                }
                break;
            // Right button: type 3 pauses the video and the comments, types 2 and 4 stop through
            // dismissPlay, and photo events only close the popup.
            case R.id.pop_but_right:
                cancelPopuWindow();
                if(activityBean.getActType() == 3){
                    mVideoView.pause();
                    mDanmakuView.pause();
                }else if(activityBean.getActType() == 2 || activityBean.getActType() == 4){
                    dismissPlay();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
    /**
     * Left empty without calling super, so nothing is written to outState, not even the view state
     * the framework would otherwise store.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
    /**
     * 生命周期+键盘监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape is always consumed: with isLock false it only shows a toast, and with
        // isLock true it reports ACD_FC and returns to the small layout. Back in portrait closes
        // the face panel when it is visible and otherwise finishes. Other keys go to the
        // superclass.
        boolean handled = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            if (!mPlayer_ll_bottom_across.isLock) {
                isFullClick = false;
                ToastUtil.show("请先解锁");
            } else {
                if (activityBean != null) {
                    Actmap.put("actid", activityBean.getActivityId());
                    StatisticHelper.getInst().reportNow("ACD_FC",Actmap);
                }
                isFullScreen = true;
                mPlayer_fl_bottom.changeToSmall();
            }
            handled = true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
            if (mChatFragment != null && mChatFragment.isFaceLayoutVisable()) {
                hideLayout();
                handled = true;
            } else {
                finish();
                handled = true;
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    /**
     * Restarts the stay timer and the network listener, then restores playback for non-live video:
     * it seeks to the position saved in onPause when that is non-zero, and starts or pauses
     * according to isPlay.
     */
    @Override
    public void onResume() {
        super.onResume();
        mStartPlayTime = System.currentTimeMillis();
        iNetworkStatusService.addNetworkStatusChangeListener(this);
        mReqDelayMills = REQ_DELAY_MILLS;
        // Non-photo events show the loading background and spinner, but if the end image is up
        // after a live show ended, they are hidden again at once.
        if (activityBean != null&& activityBean.getActType() != 1) {
            mPlayer_ll_bg.setVisibility(View.VISIBLE);
            mPlayer_pb.setVisibility(View.VISIBLE);
        }
        if(mPlayer_end_iv.getVisibility() == View.VISIBLE){
            mPlayer_ll_bg.setVisibility(View.GONE);
            mPlayer_pb.setVisibility(View.GONE);
        }
        if (mVideoView != null && !mIsLiveStream) {
            if (mLastPosition != 0) {
                mVideoView.seekTo(mLastPosition);
            }
            if (isPlay) {
                /*resume*/
                mVideoView.start();
            } else {
				/*pause*/
                mVideoView.pause();
            }
        }
        // The send-message text in the landscape bar is shown only when the token is empty.
        if(!TextUtils.isEmpty(Constants.getToken())){
            mPlayer_ll_bottom_across.mFullscreen_tv_sendmessage.setVisibility(View.GONE);
        }else{
            mPlayer_ll_bottom_across.mFullscreen_tv_sendmessage.setVisibility(View.VISIBLE);
        }
        // initDate runs again on return when an event was loaded, as it does after each load.
        if(activityBean != null){
            initDate();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Reports the time since onResume in milliseconds as staytime; for example, resuming at
        // 10,000 and pausing at 15,000 sends "5000". Actmap is shared, so this key stays in it for
        // later reports.
        long stopPlayTime = System.currentTimeMillis();
    	long staytime = stopPlayTime - mStartPlayTime;
        if(activityBean != null) {
    		Actmap.put("actid", activityBean.getActivityId());
    		Actmap.put("staytime",""+staytime);
    		StatisticHelper.getInst().reportNow("ACT_STAY",Actmap);
        	}

        iNetworkStatusService.removeNetworkStatusChangeListener(this);
        if (mVideoView != null) {
            // The position is saved before pausing so onResume can seek back to it. The
            // updateThread runnable is removed only when isPlay is false.
            mLastPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
            if(!isPlay){
                handler.removeCallbacks(updateThread);
            }


        }
        /*退到后台时取消屏幕常亮*/
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }
    /**
     * Binds the views used everywhere else, so it must run before initPop, initBundleData and the
     * layout listener; it also sets this activity as the back button's listener.
     */
    private void findViews() {
        mPlayer_tv_count_across = (TextView) findViewById(R.id.player_tv_count_across);
        mPlayer_rl_all_parent = (RelativeLayout) findViewById(R.id.player_rl_all_parent);
        mPlayer_line1 = findViewById(R.id.player_line);
        mPlayer_iv_live_top = (ImageView) findViewById(R.id.player_iv_live_top);
        mPlayer_iv_live_buttom = (TextView) findViewById(R.id.player_iv_live_buttom);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mPlayer_tv_countdown = (TextView) findViewById(R.id.player_tv_countdown);
        mBitmapUtils = new BitmapUtils(this);
        mPlayer_end_iv = (ImageView) findViewById(R.id.player_end_iv);
        mPlayer_tv_count = (TextView) findViewById(R.id.player_tv_count);
        mDanmakuView = (MyDanmakuView) findViewById(R.id.sv_danmaku);
        mVideo_player_ll_parent = (LinearLayout) findViewById(R.id.video_player_ll_parent);
        mPlayer_rl_top = findViewById(R.id.player_rl_top);
        mPlayer_fl_bottom = (ButtomFrameLayout) findViewById(R.id.player_fl_bottom);
        mPlayer_iv_sv = (ImageView) findViewById(R.id.player_iv_sv);
        mPlayer_iv_fullScreen = (ImageView) findViewById(R.id.player_iv_fullScreen);
        mPlayer_rl_chat = (LinearLayout) findViewById(R.id.player_rl_chat);
        mPlayer_line = findViewById(R.id.player_line);
        mPlayer_ll_bottom = (LinearLayout) findViewById(R.id.player_ll_bottom);
        ib_back = (ImageView) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);
        mPlayer_ll_top_across = (LinearLayout) findViewById(R.id.player_ll_top_across);
        mPlayer_fl_parent = (FrameLayout) findViewById(R.id.player_fl_parent);
        mPlayer_ll_progress_across = (LinearLayout) findViewById(R.id.player_ll_progress_across);
        mPlayer_rl_parent = (ImageRelativeLayout) findViewById(R.id.player_rl_parent);
        mPlayer_iv_lock = (ImageView) findViewById(R.id.player_iv_lock);
        mPlayer_ll_bottom_full = (FaceFullScreenRelativeLayout) findViewById(R.id.player_ll_bottom_full);
        mPlayer_vp = (ViewPager) findViewById(R.id.player_vp);
        mPlayer_rl_top_across = (RelativeLayout) findViewById(R.id.player_rl_top_across);
    }
    /**
     * 必须使用全局监听才能精确的监听软键盘弹出
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Runs on every layout pass and infers the keyboard from how much of the root is not
        // visible. For example, with a 1920 px root and a 72 px status bar, a visible frame from
        // 72 to 1920 gives a difference of 72, so no keyboard. A frame ending at 1120 gives 872,
        // so the keyboard counts as shown and keyboardHeight becomes 800.
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r返回我们app界面可视的大小（即除去虚拟按键和状态栏的区域）
            mPlayer_rl_all_parent.getWindowVisibleDisplayFrame(r);
            int screenHeight = mPlayer_rl_all_parent.getRootView().getHeight();
            //screenHeight等于手机所有的高度，r.bottom等于界面可视区域的高度，减出去的就是虚拟按键区域
            int heightDiff = screenHeight - (r.bottom - r.top);
            //每个手机keyboardHeight都是不同的，可以用一个变量保存起来
            if ((keyboardHeight == 0) && (heightDiff > statusBarHeight)) {
                //减去状态栏的高度才准确
                keyboardHeight = heightDiff - statusBarHeight;
            }
            if (isShowKeyboard) {
                //键盘弹出的情况
                //当发现heightDiff等于statusBarHeight，则表示界面全屏，说明隐藏了键盘
                if (heightDiff <= statusBarHeight) {
                    isShowKeyboard = false;
                    mChatFragment.hideFaceLayout();
                    // Only an INVISIBLE tip, the state the keyboard-shown branch sets, is
                    // restored; a tip that is GONE stays gone.
                    if ((mChatFragment.mChat_tv_new_info != null) && (mChatFragment.mChat_tv_new_info.getVisibility() == View.INVISIBLE)) {
                        mChatFragment.mChat_tv_new_info.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //键盘没显示的情况
                //当heightDiff大于statusBarHeight根刚才轮循的标准，则表示界面缩短了
                if (heightDiff > statusBarHeight) {
                    isShowKeyboard = true;
                    mChatFragment.hideFaceLayout();
                    if ((mChatFragment.mLv_chat != null) && (mChatFragment.mCommentInfos != null) && (mChatFragment.mChat_tv_new_info != null)) {
                        // Selecting the position equal to the item count moves the chat list to
                        // its last rows.
                        mChatFragment.mLv_chat.setSelection(mChatFragment.mCommentInfos.size());
                        if (mChatFragment.mChat_tv_new_info.getVisibility() == View.VISIBLE) {
                            mChatFragment.mChat_tv_new_info.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    };
    /**倒计时任务*/
    private TimerTask newCountdownTask() { return new TimerTask() {
        // Called for every countdown start, so each schedule gets an unused task. The timer that
        // runs it is replaced on each start and cancelled in onDestroy and when the count reaches
        // 0.
        @Override
        public void run() {
            Message message = new Message();
            message.what = 20;
            handler.sendMessage(message);
        }
    }; }
    /**总任务*/
    Timer timer = new Timer();
    /**
     * 延时获取观演人数任务
     */
    TimerTask mTimerTask = new TimerTask() {
        // Each run builds the request from the current activityBean and asks for the viewer counts
        // again.
        @Override
        public void run() {
            getPeopleCount(setPeopleMap());
        }
    };
    private FaceRelativeLayout mPlayer_face_bottom;
    /**
     * Shared parameter map for statistic reports; keys are overwritten but never cleared, so a
     * report carries whatever keys earlier reports left in it.
     */
    private HashMap<String, String> Actmap = new HashMap<String,String>();;
	/**
	 * Passed to initDanmuku; each success call toggles the control overlay for the current
	 * orientation.
	 */
	OnSuccess mOnSuccess = new OnSuccess() {

		@Override
		public void success() {
			mPlayer_ll_bottom_full.hideFaceView();
			// Portrait: when the top bar is hidden, all controls come back, updateThread is posted
			// after 100 ms and message 1 hides them again after ten seconds. Otherwise any pending
			// 1 is cancelled and everything is hidden at once.
			if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				mPlayer_ll_bottom_across.setVisibility(View.GONE);
                hideLayout();
                if(mPlayer_rl_top.getVisibility() == View.GONE){
					handler.postDelayed(updateThread, 100);
                    mPlayer_rl_top.setVisibility(View.VISIBLE);
                    mPlayer_fl_bottom.setVisibility(View.VISIBLE);
                    mPlayer_tv_countdown.setVisibility(View.VISIBLE);
                    mPlayer_iv_live_top.setVisibility(View.VISIBLE);
                    mPlayer_iv_live_buttom.setVisibility(View.VISIBLE);
                    mPlayer_tv_count.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(1, 10000);
                }else{
					handler.removeMessages(1);
                    mPlayer_iv_live_top.setVisibility(View.GONE);
                    mPlayer_iv_live_buttom.setVisibility(View.GONE);
                    mPlayer_rl_top.setVisibility(View.GONE);
                    mPlayer_fl_bottom.setVisibility(View.GONE);
                    mPlayer_tv_count.setVisibility(View.GONE);
                    mPlayer_tv_countdown.setVisibility(View.GONE);
                }
				isClick = isClick ? false : true;
			}else{
				// Landscape: any pending hide 4 is cancelled first, so each reveal gets a full ten
				// seconds.
				handler.removeMessages(4);
                if (mPlayer_ll_bottom_across.getVisibility() == View.GONE) {
                    mPlayer_ll_bottom_across.setVisibility(View.VISIBLE);
                    mPlayer_tv_countdown.setVisibility(View.VISIBLE);
                    // Type 3 keeps its space but shows no progress bar; types 2 and 4 show it.
                    if(activityBean.getActType() == 3){
                        mPlayer_ll_progress_across.setVisibility(View.INVISIBLE);
                    }else if(activityBean.getActType() == 2 || activityBean.getActType() == 4){
                        mPlayer_ll_progress_across.setVisibility(View.VISIBLE);
                    }
                    mPlayer_ll_bottom_full.setVisibility(View.VISIBLE);
                    mPlayer_fl_bottom.showStatusBar();
					// With isLock false, the top bar, full bottom bar, counts and status bar are
					// hidden again right after being shown, leaving the landscape bar and the lock
					// icon.
					if(!mPlayer_ll_bottom_across.isLock){
						mPlayer_ll_top_across.setVisibility(View.GONE);
						mPlayer_ll_bottom_full.setVisibility(View.GONE);
						mPlayer_tv_count.setVisibility(View.GONE);
						mPlayer_tv_countdown.setVisibility(View.GONE);
						mPlayer_fl_bottom.hideStatusBar();
					}
					mPlayer_iv_lock.setVisibility(View.VISIBLE);
					handler.sendEmptyMessageDelayed(4, 10000);
				}
                else {
					handler.removeMessages(4);
                    mPlayer_ll_bottom_across.setVisibility(View.GONE);
                    mPlayer_tv_count.setVisibility(View.GONE);
                    mPlayer_tv_countdown.setVisibility(View.GONE);
                    mPlayer_fl_bottom.hideStatusBar();
                }
                isFullClick = isFullClick ? false : true;
			}
		}
	};
}
