/*
 * Plays one video in a Pili VideoView and keeps two copies of its controls in step: a portrait set
 * and an "across" set for the landscape panel. setVideo configures the stream and registers this
 * activity as the player's listener. onPrepared, onInfo, onError and onCompletion then drive the
 * loading overlay, reconnects and rewind. updateThread polls the position every 200 ms into both
 * seek bars and time labels. getBarrage loads timed comments, which mRunnable plays in order.
 * initDate joins the activity's chat group and then logs into the Easemob chat server.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.widget;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.mine.bean.UserInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.BeanInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.CommentInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.GroupInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.PropInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.danmu.MyDanmakuView;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.AddUserGroup;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.GetDanmaku;
import cn.com.pelletro.yunge.app.telecast.playerdemo.ui.FaceConversionUtil;
import cn.com.pelletro.yunge.app.telecast.playerdemo.ui.FullScreenRelativeLayout;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.SharePreferencesUtil;
import cn.com.pelletro.yunge.app.util.StatisticHelper;

import com.alibaba.fastjson.JSON;
import com.coyotelib.app.ui.util.UICommonUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.common.Util;
import com.pili.pldroid.player.widget.VideoView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoViewActivity extends VideoPlayerBaseActivity implements View.OnClickListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnPreparedListener {

    private static final String TAG = "VideoPlayerLayout";
    /**
     * Base wait before a reconnect after an error; onError adds 200 ms per scheduled retry, so
     * waits run 3000, 3200, 3400 ms, and onPrepared restores this value once the stream is ready.
     */
    private static final int REQ_DELAY_MILLS = 3000;// 超时时间 3s
    private long mLastPosition = 0;// 上次播放进度
    private String mVideoPath;// 视频播放路径
    private long mDuration;// 视频播放时长
    /**
     * Set by setVideo from the path; when true, setVideo adds low-latency options for live
     * playback.
     */
    private boolean mIsLiveStream = false;// 是否为直播流
    private int mReqDelayMills = REQ_DELAY_MILLS;// 播放超时时间
    /**
     * Kept so onError can cancel a pending reconnect before it schedules a new one.
     */
    private Runnable mVideoReconnect;
    /**
     * Read only by onError, where it widens the set of error codes that trigger a reconnect.
     */
    private boolean mIsCompleted = false;// 播放结束
    public LinearLayout mPlayer_ll_bg;// 旋转进度背景
    public ProgressBar mPlayer_pb;// 视频加载进度
    private TextView mPlayer_tv_count;// 卡顿次数
    public VideoView mVideoView;// 视频播放控件
    /**
     * 控制面板 start
     */
    private FrameLayout mPlayer_fl_parent;// 屏幕包裹
    /**
     * Receives the current play state through setPlay from findviews and onClick.
     */
    protected FullScreenRelativeLayout mPlayer_ll_bottom_across;// 播放面板
    private ImageView mPlayer_iv_pause;// 暂停播放按钮
    /**
     * The "across" views mirror the portrait ones in the landscape panel; every update in this
     * class writes both sets.
     */
    private ImageView mPlayer_iv_play_across;// 暂停播放按钮
    private TextView mPlayer_tv_changetime;// 进度百分比
    private TextView mPlayer_tv_changetime_across;// 进度百分比
    private TextView mPlayer_tv_alltime_across;// 总进度
    private RelativeLayout mPlayer_rl_pause;// 暂停播放布局
    private RelativeLayout mPlayer_rl_pause_across;// 暂停播放布局
    /**
     * 播放面板 end
     */
    private SeekBarChangeListener mSeekBarChangeListener;
    /**
     * onPrepared sets the maximum to the duration in milliseconds, so progress values are playback
     * positions in ms.
     */
    private SeekBar mPlayer_sb_progress;
    private SeekBar mPlayer_sb_progress_across;
    /**
     * Comments for the current activity, sorted by getBarrage and consumed in order by mRunnable.
     */
    private List<CommentInfo> mList;
    /**
     * The last position, in ms, that the user dragged either bar to.
     */
    private int progressChange;
    protected String mUserName;
    public String password;
    private GetDanmaku mGetDanmaku;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs first, then the cached gift list is read; mRunnable uses mProps to
        // turn gift comments into names.
        super.onCreate(savedInstanceState);
        String propJson = SharePreferencesUtil.getStringData("propInfo");
        // With no cached prop JSON, mProps keeps whatever value the base class gave it.
        if (!TextUtils.isEmpty(propJson)) {
            PropInfo info = JSON.parseObject(propJson, PropInfo.class);
            mProps = info.getData();
        }
        findviews();
    }

    /**
     * Looks up every control and shows the pause icon on both buttons, since isPlay starts true.
     * One shared listener serves both seek bars; the null checks let a layout that lacks either
     * bar still load.
     */
    public void findviews() {
        mPlayer_ll_bottom_across = (FullScreenRelativeLayout) findViewById(R.id.player_ll_bottom_across);
        mPlayer_ll_bottom_across.setPlay(isPlay);
        mPlayer_ll_bg = (LinearLayout) findViewById(R.id.player_ll_bg);
        mPlayer_pb = (ProgressBar) findViewById(R.id.player_pb);
        mPlayer_tv_count = (TextView) findViewById(R.id.player_tv_count);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mPlayer_iv_pause = (ImageView) findViewById(R.id.player_iv_pause);
        mPlayer_iv_pause.setImageResource(R.drawable.live_fullscreen_pause_ic);
        mPlayer_fl_parent = (FrameLayout) findViewById(R.id.player_fl_parent);
        mPlayer_iv_play_across = (ImageView) findViewById(R.id.player_iv_play_across);
        mPlayer_iv_play_across.setImageResource(R.drawable.live_fullscreen_pause_ic);
        mPlayer_tv_changetime = (TextView) findViewById(R.id.player_tv_changetime);
        mPlayer_tv_changetime_across = (TextView) findViewById(R.id.player_tv_changetime_across);
        mPlayer_tv_alltime_across = (TextView) findViewById(R.id.player_tv_alltime_across);
        mPlayer_rl_pause = (RelativeLayout) findViewById(R.id.player_rl_pause);
        mPlayer_rl_pause.setOnClickListener(this);
        mPlayer_rl_pause_across = (RelativeLayout) findViewById(R.id.player_rl_pause_across);
        mPlayer_rl_pause_across.setOnClickListener(this);

        mDanmakuView = (MyDanmakuView) findViewById(R.id.sv_danmaku);
        mSeekBarChangeListener = new SeekBarChangeListener();
        mPlayer_sb_progress = (SeekBar) findViewById(R.id.player_sb_progress);
        if (mPlayer_sb_progress != null) {
            mPlayer_sb_progress.setOnSeekBarChangeListener(mSeekBarChangeListener);
        }
        mPlayer_sb_progress_across = (SeekBar) findViewById(R.id.player_sb_progress_across);
        if (mPlayer_sb_progress_across != null) {
            mPlayer_sb_progress_across.setOnSeekBarChangeListener(mSeekBarChangeListener);
        }
    }

    /**
     * 停止视频播放
     */
    public void dismissPlay() {
        // Pauses video and comments but leaves isPlay unchanged. updateThread keeps rescheduling
        // itself, since it stops only when the shown time reaches the duration.
        mPlayer_iv_pause.setImageResource(R.drawable.live_fullscreen_play_ic);
        mPlayer_iv_play_across.setImageResource(R.drawable.live_fullscreen_play_ic);
        mVideoView.pause();
        mDanmakuView.pause();
    }

    /**
     * 开启视频播放
     */
    public void startPlay() {
        // Acts only while isPlay is true, so a user pause made through onClick is not undone here.
        if (isPlay) {
            mHandler.post(updateThread);
            mPlayer_iv_pause.setImageResource(R.drawable.live_fullscreen_pause_ic);
            mPlayer_iv_play_across.setImageResource(R.drawable.live_fullscreen_pause_ic);
            mVideoView.start();
            mDanmakuView.resume();
        }
    }

    /**
     * Requests the comments of this activity between startTime and endTime, in seconds; after a
     * seek, startTime is the new position divided by 1000. On success the sorted list replaces the
     * old one and playback of comments restarts from it.
     */
    public void getBarrage(long startTime, long endTime) {

        Map<String, Object> maps = new HashMap<>();
        maps.put("activityId", activityBean.getActivityId());
        maps.put("endTime", endTime);
        maps.put("startTime", startTime);
        mGetDanmaku = new GetDanmaku(maps, this, new OnPlayerListener() {
            @Override
            public void success(Bundle data) {
                String danmaku = data.getString("barrage");
                BeanInfo info = JSON.parseObject(danmaku, BeanInfo.class);
                mList = info.getData();
                Collections.sort(mList);
                // A new list (after a seek) replaces the one being shown, from its first entry,
                // which shows once its own relative time has passed.
                mHandler.removeCallbacks(mRunnable);
                commentIndex = 0;
                // A first entry with relative time 5 schedules the first run after 5000 ms; an
                // empty list runs at once and shows nothing, because 0 is not below a size of 0.
                mHandler.postDelayed(mRunnable, mList.isEmpty() ? 0 : 1000 * mList.get(0).getRelativeTime());
            }

            @Override
            public void fail() {

            }
        });
        mGetDanmaku.run();
    }

    /**
     * Plays the loaded comments one per run on the UI thread. Each run shows mList[commentIndex], then
     * waits the gap in relative time to the next entry. With relative times 5, 8, 8, the first run
     * comes after 5000 ms and the waits after each run are 3000 and 0 ms, so every entry shows at
     * its own relative time. The gaps rely on the order set by Collections.sort in getBarrage.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Once the index passes the last entry, nothing is reposted and the chain ends until
            // getBarrage loads a new list.
            if (commentIndex < mList.size()) {
                // Type 0 is a text comment and type 1 a gift; any other type shows nothing but
                // still advances the index, so later entries keep their timing.
                if (mList.get(commentIndex).getCommentType() == 0) {
                    // Strips the "txt:" marker and double quotes, then FaceConversionUtil turns
                    // expression codes in the text into spans.
                    String content = mList.get(commentIndex).getContent().replace("txt:", "").replace("\"", "");
                    SpannableString spannableString = FaceConversionUtil.getInstace()
                            .getExpressionString(VideoViewActivity.this,
                                    content);
                    mDanmakuView.addDanmaToView(false, spannableString);
                } else if (mList.get(commentIndex).getCommentType() == 1) {
                    String giftName = "";
                    // The gift name is that of the first prop whose image string contains the
                    // comment content; with no match, the line shows the nickname and phrase with
                    // an empty name.
                    for (int i = 0; i < mProps.size(); i++) {
                        if (mProps.get(i).getImage().contains(mList.get(commentIndex).getContent())) {
                            giftName = mProps.get(i).getName();
                            break;
                        }
                    }
                    SpannableString spannableString = new SpannableString(mList.get(commentIndex).getNickname() + "赠送了" + giftName);
                    mDanmakuView.addDanmaToView(false, spannableString);
                }
                commentIndex++;
                if (commentIndex < mList.size()) {
                    // The wait is the gap between the two relative times, in seconds, times 1000;
                    // equal times give a zero delay, so both show together.
                    mHandler.postDelayed(mRunnable, 1000 * (mList.get(commentIndex).getRelativeTime() - mList.get(commentIndex - 1).getRelativeTime()));
                }
            }
        }
    };
    /**
     * Index of the next entry in mList to show, advanced by mRunnable and reset for each new list.
     */
    int commentIndex = 0;

    /**
     * One instance serves both bars; only changes made by the user act, so setProgress calls from
     * updateThread and onCompletion do not seek.
     */
    public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            switch (seekBar.getId()) {
                case R.id.player_sb_progress:
                case R.id.player_sb_progress_across:
                    if (fromUser) {
                        // Progress is in ms, so a drag to 65400 shows "01:05" in both labels.
                        progressChange = progress;
                        String progresstime = generateTime(progressChange);
                        mPlayer_tv_changetime_across.setText(progresstime + " / ");
                        mPlayer_tv_changetime.setText(progresstime + " / "
                                + generateTime(mVideoView.getDuration()));
                        // Seeks on every change during the drag, not only on release, because both
                        // touch callbacks are empty.
                        mVideoView.seekTo(progressChange);
                        // Only activities of type 4 with an end ("NULL" when missing) reload
                        // comments from the new position after a seek.
                        if (activityBean != null && activityBean.getActType() == 4
                                && !activityBean.getVideoMessage().getEndTime().equals("NULL")) {
                            // Passes the span of the video message as the end, e.g. start 100 and
                            // end 700 give 600. A drag to 65400 ms requests from 65 s, the integer
                            // division dropping the remainder.
                            long endTime = Long.parseLong(activityBean.getVideoMessage()
                                    .getEndTime())
                                    - Long.parseLong(activityBean.getVideoMessage().getStartTime());
                            Log.i("时间", Long.parseLong(activityBean.getVideoMessage()
                                    .getEndTime()) + "+" + Long.parseLong(activityBean.getVideoMessage().getStartTime()));
                            getBarrage(progress / 1000, endTime);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Joins the user to the activity's chat group, taking the activity id from the intent when the
     * bean has none. The token is sent only when the user is logged in. On success it logs into
     * chat: a guest uses the name returned for the group, while a logged-in user uses their own id
     * and password from the stored login result.
     */
    public void initDate() {
        String mActivityId = activityBean.getActivityId();
        if (TextUtils.isEmpty(mActivityId)) {
            mActivityId = getIntent().getStringExtra("activityId");
        }
        String mGroupId = activityBean.getGroupId();
        Map<String, String> map = new HashMap<>();
        map.put("groupId", mGroupId);
        map.put("activityId", mActivityId);
        if (!TextUtils.isEmpty(Constants.getToken())) {
            map.put("token", Constants.getToken());
        }

        AddUserGroup addUserGroup = new AddUserGroup(map, new OnPlayerListener() {

            @Override
            public void success(Bundle data) {
                GroupInfo groupInfo = (GroupInfo) data.getSerializable("groupInfo");
                // For a guest this value becomes the chat user name; an empty name skips the
                // login.
                mUserName = groupInfo.getData();
                if (TextUtils.isEmpty(Constants.getToken())) {
                    password = "YOUR_CHAT_PASSWORD";
                    if (!TextUtils.isEmpty(mUserName)) {
                        login(mUserName, password);
                    }
                } else {
                    UserInfo userInfo = JSON.parseObject(Constants.getLoginResult(),
                            UserInfo.class);
                    // The numeric user id is joined with "" to form the chat user name.
                    login(userInfo.getData().getUserInfo().getUserid() + "", userInfo.getData()
                            .getUserInfo().getPassword());
                }

            }

            @Override
            public void fail() {

            }
        });
        addUserGroup.run();
    }

    /**
     * Logs into the Easemob chat server; on success, groups and conversations are loaded on the UI
     * thread through runOnUiThread, and a failure is only logged.
     */
    public void login(String userName, String password) {
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(userName, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // 登陆聊天服务器成功之后，加载群组和会话
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        Log.d("main", "登录聊天服务器成功！");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登录聊天服务器失败！");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both pause layouts share one toggle: each tap reports a statistic with the activity id,
        // then pauses or resumes video and comments.
        switch (v.getId()) {
            case R.id.player_rl_pause:
            case R.id.player_rl_pause_across:
                if (activityBean != null) {
                    Actmap.put("actid", activityBean.getActivityId());
                    StatisticHelper.getInst().reportNow("ACD_P", Actmap);
                }
                if (isPlay) {
                    mPlayer_iv_pause.setImageResource(R.drawable.live_fullscreen_play_ic);
                    mPlayer_iv_play_across.setImageResource(R.drawable.live_fullscreen_play_ic);
                    mVideoView.pause();
                    mDanmakuView.pause();

                } else {
                    // Resuming restarts the progress polling and applies the full-screen layout
                    // when the device is in landscape.
                    mHandler.post(updateThread);
                    mPlayer_iv_pause.setImageResource(R.drawable.live_fullscreen_pause_ic);
                    mPlayer_iv_play_across.setImageResource(R.drawable.live_fullscreen_pause_ic);
                    mVideoView.start();
                    mDanmakuView.resume();
                    changeToFull();
                }
                // Flipped only after the branch, so the branch reads the state from before the
                // tap; the new state then goes to the chat fragment and the panel.
                isPlay = !isPlay;
                if (mChatFragment != null) {
                    mChatFragment.setPlay(isPlay);
                }
                if (mPlayer_ll_bottom_across != null) {
                    mPlayer_ll_bottom_across.setPlay(isPlay);

                }
                if (mChatFragment != null) {
                    mChatFragment.addDanmuke();
                }
                break;

            default:
                // Clicks on other views are left to the base class.
                super.onClick(v);
                break;
        }

    }

    /**
     * In landscape, sets the parent to the display width and gives the video view sizes 500 beyond
     * the display; in portrait it does nothing.
     */
    public void setToFull() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Display dis = getWindowManager().getDefaultDisplay();
            int width = dis.getWidth();
            int heigh = dis.getHeight();
            LinearLayout.LayoutParams parentParams = (android.widget.LinearLayout.LayoutParams) mPlayer_fl_parent
                    .getLayoutParams();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
            parentParams.width = UICommonUtil.dip2px(this, width);
            parentParams.width = width;
            params.width = width + 500;
            params.height = UICommonUtil.dip2px(this, heigh + 500);
            mPlayer_fl_parent.setLayoutParams(parentParams);
            mVideoView.setLayoutParams(params);
        }
    }

    /**
     * Runs only when the configuration is already landscape. It locks that orientation, hides the
     * status bar and sizes the parent to the display. The video view becomes a square whose side
     * is the larger dimension, e.g. 1920×1080 gives 1920×1920.
     */
    public void changeToFull() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            Display dis = getWindowManager().getDefaultDisplay();
            int width = dis.getWidth();
            int heigh = dis.getHeight();
            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(width, heigh);
            mPlayer_fl_parent.setLayoutParams(parentParams);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
            if (heigh > width) {
                params.height = heigh;
                params.width = heigh;
            } else {
                params.height = width;
                params.width = width;
            }
            mVideoView.setLayoutParams(params);
        }
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour on: 3725000 gives 3725 s and
     * "01:02:05", while 65400 gives "01:05".
     */
    private static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                .toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    public void setVideo(String videoPath) {
        mVideoPath = videoPath;
        Log.i(TAG, "mVideoPath:" + videoPath);
        // The live check decides whether the buffering and timeout options below are added.
        mIsLiveStream = Util.isLiveStreaming(videoPath);

        AVOptions options = new AVOptions();
        // Set for every stream, live or not.
        options.setInteger("mediacodec", 1);

        Log.i(TAG, "mIsLiveStream:" + mIsLiveStream);
        if (mIsLiveStream) {
            // Live streams get a 1000 buffer, a 3 s frame timeout and the nobuffer flag to keep
            // latency low.
            options.setInteger("rtmp_buffer", 1000);
            options.setInteger("get-av-frame-timeout", 3 * 1000);

            options.setString("fflags", "nobuffer");
            options.setInteger("live-streaming", 1);
        }

        mVideoView.setAVOptions(options);
        mVideoView.setVideoPath(mVideoPath);
        // All four listeners are this activity, so every player event reaches the callbacks below.
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnPreparedListener(this);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.d(TAG, "onCompletion");
        mPlayer_iv_pause.setImageResource(R.drawable.live_fullscreen_play_ic);
        mPlayer_iv_play_across.setImageResource(R.drawable.live_fullscreen_play_ic);
        // Rewinds to the start and resets both bars and labels. Playback has stopped, so the next
        // tap on the play button starts it again.
        isPlay = false;
        // Rewinds to the start and clears both bars and labels, so a completed video shows 00:00
        // and its total time.
        mVideoView.seekTo(0);
        mPlayer_sb_progress.setProgress(0);
        mPlayer_sb_progress_across.setProgress(0);
        mPlayer_tv_changetime.setText("00:00"
                + " / " + generateTime(mVideoView.getDuration()));
        mPlayer_tv_changetime_across.setText("00:00"
                + " / ");
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onError what=" + what + ", extra=" + extra);
        // The && binds tighter than the ||, so a retry happens when what is -10000 and extra is
        // neither listed code, or when mIsCompleted is set and extra equals the second code.
        if (what == -10000 && extra != -2 && extra != -541478725 || (mIsCompleted && extra == -541478725)) {
            // 延时重连
            Log.d(TAG, "mVideoView reconnect!!!");
            // Cancels any earlier pending reconnect, so at most one is waiting on the view.
            mVideoView.removeCallbacks(mVideoReconnect);
            mVideoReconnect = new Runnable() {
                @Override
                public void run() {
                    // Sets the same path again, which prepares the stream anew; onPrepared then
                    // resets the delay.
                    mVideoView.setVideoPath(mVideoPath);
                }
            };
            mVideoView.postDelayed(mVideoReconnect, mReqDelayMills);
            mReqDelayMills += 200;
        }
        // Reports every error as handled, including those that schedule no reconnect.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        Log.d(TAG, "onInfo what=" + what + ", extra=" + extra);
        // Buffering start shows the loading overlay and buffering end hides it.
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            Log.i(TAG, "onInfo: (MEDIA_INFO_BUFFERING_START)");
            mPlayer_ll_bg.setVisibility(View.VISIBLE);
            mPlayer_pb.setVisibility(View.VISIBLE);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            Log.i(TAG, "onInfo: (MEDIA_INFO_BUFFERING_END)");
            mPlayer_ll_bg.setVisibility(View.GONE);
            mPlayer_pb.setVisibility(View.GONE);
        }
        // Every info event in landscape reapplies the full-screen layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeToFull();
        }
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mediaPlayer) {
        // When the user has paused, the freshly prepared stream, for example after a reconnect, is
        // kept paused together with the comments instead of starting.
        if (isPlay) {
            Log.d(TAG, "onPrepared");
            mReqDelayMills = REQ_DELAY_MILLS;
            setProgress();
            mPlayer_sb_progress.setThumbOffset(1);
            mPlayer_sb_progress_across.setThumbOffset(1);
            Long Duration = mVideoView.getDuration();
            // Both bars then span the whole duration in ms, matching the positions written by
            // updateThread and read by the seek listener.
            mPlayer_sb_progress.setMax(Duration.intValue());
            mPlayer_sb_progress_across.setMax(Duration.intValue());
            mHandler.post(updateThread);
            mPlayer_ll_bg.setVisibility(View.GONE);
            mPlayer_pb.setVisibility(View.GONE);
            mVideoView.start();
        } else {
            mVideoView.pause();
            mDanmakuView.pause();
        }
    }

    /**
     * 重置进度条并显示总时长
     *
     * @return 当前播放位置
     */
    private long setProgress() {
        // Resets both bars to zero, stores the duration in mDuration and writes the total time
        // into the labels; with no video view it only returns 0.
        long position;
        if (mVideoView == null) {
            position = 0;
        } else {
            position = mVideoView.getCurrentPosition();
            // duration才是每条总时间
            long duration = mVideoView.getDuration();

            mDuration = duration;

            mPlayer_sb_progress.setProgress(0);
            mPlayer_sb_progress_across.setProgress(0);
            if (mPlayer_tv_changetime != null) {
                mPlayer_tv_changetime.setText("00:00 " + " / " + generateTime(mDuration));
            }
            if (mPlayer_tv_alltime_across != null) {
                mPlayer_tv_alltime_across.setText(generateTime(mDuration));
            }
            if (mPlayer_tv_changetime_across != null) {
                mPlayer_tv_changetime_across.setText("00:00 " + " / ");
            }
        }
        return position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending post on mHandler, including updateThread and mRunnable, so none runs
        // after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Shared play state: true at start, flipped by onClick, set false by onCompletion and read by
     * startPlay, onPrepared and the chat fragment.
     */
    public boolean isPlay = true;
    private HashMap<String, String> Actmap = new HashMap<String, String>();
    /**
     * Created on the activity's thread and used only to post updateThread and mRunnable.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Copies the position into both bars and labels every 200 ms. It stops once the formatted
     * position equals the formatted duration: for a 125400 ms video, position 125000 also reads
     * "02:05", so polling ends within the last second.
     */
    public Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            if (mVideoView != null) {
                String progresstime = generateTime(mVideoView.getCurrentPosition());
                if (mVideoView.getCurrentPosition() < 0) {
                    // A negative position is shown as 00:00 rather than as negative numbers.
                    progresstime = "00:00";
                }
                Long position = mVideoView.getCurrentPosition();
                mPlayer_sb_progress.setProgress(position.intValue());
                mPlayer_sb_progress_across.setProgress(position.intValue());
                mPlayer_tv_changetime.setText(progresstime + " / "
                        + generateTime(mVideoView.getDuration()));
                mPlayer_tv_changetime_across.setText(progresstime + " / ");
                // 未播放到结尾时继续刷新进度
                if (!progresstime
                        .equals(generateTime(mVideoView.getDuration()))) {
                    mHandler.postDelayed(updateThread, 200);
                }
            }
        }
    };
}
