/*
 * Hosts everything on the video player screen except playback itself. That covers a top bar with
 * like and share buttons, a network-error panel, a bullet-comment (danmaku) view, and a bottom
 * ViewPager that pairs a web page fragment with a group chat fragment, switched by a radio group.
 * Like and share need a logged-in user: otherwise LoginActivity is started with the button's view
 * id as request code, and onActivityResult replays the click when login succeeds. A like result
 * from QueryPraiseTask updates the icon level and the count in activityBean, then broadcasts the
 * changed bean to earlier screens. Chat messages go out through the Easemob chat manager as group
 * text messages carrying the sender's details. activityBean and mPlayer_vp must be set before
 * initFragment runs, because it dereferences both.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.widget;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.homepager.activityweb.ActivityCallBack;
import cn.com.pelletro.yunge.app.homepager.activityweb.ActivityUtil;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.homepager.request.innerquery.QueryPraiseTask;
import cn.com.pelletro.yunge.app.manoeuvre.ShareBean;
import cn.com.pelletro.yunge.app.manoeuvre.SharePopUpWindow;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.mine.bean.UserInfo;
import cn.com.pelletro.yunge.app.mine.interfaces.OnSuccess;
import cn.com.pelletro.yunge.app.startup.BaseActivity;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.PropInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.danmu.MyDanmakuView;
import cn.com.pelletro.yunge.app.telecast.playerdemo.fragment.ChatFragment;
import cn.com.pelletro.yunge.app.telecast.playerdemo.fragment.WebFragment;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.ChatReceiveListener;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.MyInterger;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.pelletro.yunge.app.util.ToastUtil;
import cn.com.pelletro.yunge.view.MyFragmentPagerAdapter;
import cn.com.pelletro.yunge.view.MyRadioGroup;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

/**
 * 播放页面继承的父类，除了播放，其他控件都放到这里
 */
public class VideoPlayerBaseActivity extends BaseActivity implements View.OnClickListener {
    //活动的基本信息，包括活动名称,活动聊天组id等
    protected ActivityBean activityBean;
    /**
     * Badge shown when a chat message arrives while the web page (item 0) is on screen; selecting
     * any page hides it again.
     */
    private View iv_new_message;
    private ImageView ib_like;
    private ImageView ib_share;
    //顶部区域
    private View mPlayer_rl_top;
    //网络连接异常的显示区域
    protected View mPlayer_netlv_networkerror;
    //整个布局的父容器 已经可以称为根布局。
    protected RelativeLayout mPlayer_rl_all_parent;
    //顶部的区域
    private LinearLayout mPlayer_ll_top_across;
    //底部的导航区
    protected MyRadioGroup mrg_player_seletor;
    //聊天Fragment
    public ChatFragment mChatFragment;
    //看直播的时候，底部聊天按钮下面的下划线，代表选中状态
    private View iv_image_bottom_chat;
    //底部网页的下划线。
    private View iv_image_bottom_web;
    //弹幕的外部view
    public MyDanmakuView mDanmakuView;
    //弹幕解析器
    public BaseDanmakuParser mParser;
    //底部ViewPager的适配器
    public MyFragmentPagerAdapter mFragmentAdapter;
    //底部的导航区域
    public ViewPager mPlayer_vp;
    //网页Fragment
    public WebFragment mWebFragment;
    /**
     * Not assigned in this class; initFragment hands it to ChatFragment.setDanmaku, so it must be
     * set before that call.
     */
    public LinearLayout mVideo_player_ll_parent;
    //分享布局
    private View shareLayout;
    //分享弹框
    private SharePopUpWindow sharePopUpWindow;
    //存放的装饰
    public List<PropInfo.Prop> mProps = new ArrayList<PropInfo.Prop>();
    //分享存放的code
    private String shareCode = "";
    /**
     * Order is web then chat, so position 0 is the web page and 1 is the chat; the tab listener,
     * the page listener and the actType check all rely on this.
     */
    public List<Fragment> mFragmentList = new ArrayList<Fragment>();
    public EMMessage mMessage1;
    /**
     * systemTime and isPlay are read once when initFragment passes them to
     * ChatFragment.setDanmaku; later changes to these fields are not forwarded.
     */
    public long systemTime;
    public boolean isPlay = true;
    /**
     * One map is reused for every statistics report; each report overwrites only the "actid" key.
     */
    private HashMap<String, String> Actmap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the list made by the field initializer, so anything added before onCreate is
        // dropped.
        mProps = new ArrayList<>();
        //播放界面的布局文件
        setContentView(R.layout.activity_player_video);
        // Must run after setContentView, because every view it looks up belongs to that layout.
        initBaseView();
        findViewById(R.id.tv_refresh).setOnClickListener(this);
        // When offline at creation, both the error panel and the top bar are made visible so the
        // user still has the top controls.
        if (!NetStatusUtil.isNetConnect()) {
            mPlayer_netlv_networkerror.setVisibility(View.VISIBLE);
            mPlayer_rl_top.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 初始化基本的View
     */
    private void initBaseView() {
        mPlayer_rl_top = findViewById(R.id.player_rl_top);
        mPlayer_netlv_networkerror = findViewById(R.id.player_netlv_networkerror);
        mPlayer_rl_all_parent = (RelativeLayout) findViewById(R.id.player_rl_all_parent);
        mPlayer_ll_top_across = (LinearLayout) findViewById(R.id.player_ll_top_across);
        // The top-across layout fills its parent with a top margin equal to the status bar height,
        // which keeps it below the status bar; if the height lookup fails, the margin is 0.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, getStatusBarHeight(this), 0, 0);
        mPlayer_ll_top_across.setLayoutParams(layoutParams);
        ib_like = (ImageView) findViewById(R.id.ib_like);
        ib_share = (ImageView) findViewById(R.id.ib_share);
        ib_like.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        iv_new_message = findViewById(R.id.iv_new_message);
        mrg_player_seletor = (MyRadioGroup) findViewById(R.id.mrg_player_seletor);
        iv_image_bottom_chat = findViewById(R.id.iv_image_bottom_chat);
        iv_image_bottom_web = findViewById(R.id.iv_image_bottom_web);

        // Inflated without a parent and handed to SharePopUpWindow, which owns it from then on.
        shareLayout = LayoutInflater.from(this).inflate(R.layout.activity_layout_pre_share, null);
        initSharePop();
    }

    private void initSharePop() {
        // The null check keeps the popup to a single instance; shareActivityToOther calls this
        // again if the popup is somehow missing.
        if (sharePopUpWindow == null) {
            sharePopUpWindow = new SharePopUpWindow(this, shareLayout, 0);
        }
    }


    /**
     * 创建弹幕的parser，主要设置parser加载弹幕的对象，然后将解析后的内容返回
     */
    public BaseDanmakuParser createParser(InputStream stream) {
        // With no stream, a parser yielding an empty Danmakus is returned, so the view can still
        // be prepared with nothing to show.
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        //加载弹幕的对象，直接返回一个对像
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        // A malformed stream is only logged; parsing continues with whatever data source the
        // loader holds.
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        //加载解析器
        parser.load(dataSource);
        return parser;
    }

    /**
     * 隐藏表情和软键盘
     */
    public void hideLayout() {
        // Does nothing until initFragment has created the chat fragment.
        if (mChatFragment != null) {
            mChatFragment.hideFaceAndSoftInput();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The like statistic is reported before the network and login checks, so it counts
            // taps rather than successful likes.
            case R.id.ib_like:
                if (activityBean != null) {
                    Actmap.put("actid", activityBean.getActivityId());
                    StatisticHelper.getInst().reportNow("ACD_PR", Actmap);
                }
                hideLayout();
                if (NetStatusUtil.isNetConnect()) {
                    likePressed();
                } else {
                    ToastUtil.show(R.string.connectfailtoast);
                }
                break;
            case R.id.ib_share:
                hideLayout();
                if (NetStatusUtil.isNetConnect()) {
                    // Without login, the share button's id becomes the request code, so a
                    // successful login replays the share from onActivityResult.
                    if (Constants.getLoginState()) {
                        shareActivityToOther();

                    } else {
                        toLogin(v.getId());
                    }
                } else {
                    ToastUtil.show(R.string.connectfailtoast);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点赞
     */
    private void likePressed() {
        //1.判断用户是否登陆
        if (Constants.getLoginState()) {
            //2.登陆了，用当前活动的活动id去点赞
            getPraise();
        } else {
            //未登陆 去登陆
            Intent intent = new Intent(this, LoginActivity.class);
            // The request code is the like button's id; on RESULT_OK, onActivityResult matches it
            // and calls performClick to retry the like.
            startActivityForResult(intent, R.id.ib_like);
        }
    }

    private void toLogin(int whichButton) {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivityForResult(intent, whichButton);
    }


    /**
     * 初始化弹幕
     */
    public void initDanmuku(final MyDanmakuView mDanmakuView, final OnSuccess onSuccess) {
        this.mDanmakuView = mDanmakuView;
        if (mDanmakuView != null) {
            // Bullet comments are parsed from the raw comments resource through createParser.
            mParser = createParser(this.getResources().openRawResource(R.raw.comments));
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    // Playback of comments starts from the prepared callback rather than straight
                    // after prepare, so the view is ready before start is called.
                    mDanmakuView.start();
                }
            });
            mDanmakuView.prepare(mParser, mDanmakuView.getDanmakuContext());
            // A tap on the danmaku view is forwarded to onSuccess, which must therefore be
            // non-null whenever the view is non-null.
            mDanmakuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSuccess.success();
                }
            });
        }
    }


    /**
     * 发送信息
     */
    public void sendMessage(ActivityBean activityBean, int type, String messageBody,
                            String goodsName, final OnSuccess onSuccess) {
        // The conversation is keyed by the activity's group id, the same id later set as the
        // receipt target.
        EMConversation conversation = EMChatManager.getInstance().getConversation(
                activityBean.getGroupId());
        //创建一个内容为EMMessage.Type.TXT的消息
        final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        //创建一个文本消息体
        TextMessageBody txtBody = new TextMessageBody(messageBody);
        //将消息体作为一个消息的body
        message.addBody(txtBody);
        // Requires a logged-in user: the stored login result must parse to a UserInfo with nested
        // data and user info, or the attribute lines below throw.
        UserInfo info = JSON.parseObject(Constants.getLoginResult(), UserInfo.class);
        //增加一个属性
        message.setAttribute("avatarUrl", info.getData().getUserInfo().getHeadUrl());
        //增加一个属性
        message.setAttribute("nickName", info.getData().getUserInfo().getNickName());
        //增加一个属性
        message.setAttribute("userId", info.getData().getUserInfo().getUserid());
        //type:弹幕 装扮 文本 礼物
        message.setAttribute("commentType", type);
        //增加一个属性
        message.setAttribute("propName", goodsName);

        //设置消息回执，用群组id标识接收方
        message.setReceipt(activityBean.getGroupId());

        //插入到消息到会话
        conversation.addMessage(message);

        //发送消息
        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            //发送消息的回执信息
            @Override
            public void onSuccess() {
                Log.i("send", "信息发送成功");
                // The caller's onSuccess runs only on a successful send; errors and progress are
                // ignored, so a failed send gives the caller no signal.
                onSuccess.success();
            }

            @Override
            public void onError(int code, String errorMessage) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }


    protected void initFragment() {
        // Fragments, the adapter and the listeners are created once; later calls only reapply the
        // starting tab and register the receive listener again.
        if (mChatFragment == null) {
            //创建实时聊天
            mChatFragment = new ChatFragment();
            //创建网页
            mWebFragment = new WebFragment();
            mChatFragment.setDanmaku(activityBean, mDanmakuView, systemTime, isPlay,
                    mVideo_player_ll_parent);
            mWebFragment.setActivityBean(activityBean);
            mFragmentList.add(mWebFragment);
            mFragmentList.add(mChatFragment);
            mFragmentAdapter = new MyFragmentPagerAdapter(getFragmentManager()) {

                @Override
                public int getCount() {
                    // Fixed at 2 to match the two fragments added to mFragmentList just above.
                    return 2;
                }

                @Override
                public Fragment getItem(int position) {
                    return mFragmentList.get(position);
                }

            };
            mPlayer_vp.setAdapter(mFragmentAdapter);
            mPlayer_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the radio group in step when the user swipes between pages.
                    mrg_player_seletor.setPositionChecked(position);
                    // Opening the chat page while the badge is showing asks the chat fragment to
                    // show the new message; the badge is then hidden for any page.
                    if (position == 1) {
                        if (iv_new_message.getVisibility() == View.VISIBLE &&
                                mChatFragment != null) {
                            mChatFragment.showNewMessage();
                        }
                    }
                    iv_new_message.setVisibility(View.GONE);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mrg_player_seletor.setOnCheckedChangeListener(new MyRadioGroup
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_web:
                            // Switches without a smooth scroll; onPageSelected then syncs the
                            // radio group and clears the badge.
                            mPlayer_vp.setCurrentItem(0, false);
                            iv_image_bottom_web.setVisibility(View.VISIBLE);
                            iv_image_bottom_chat.setVisibility(View.INVISIBLE);
                            hideLayout();
                            if (activityBean != null) {
                                Actmap.put("actid", activityBean.getActivityId());
                                StatisticHelper.getInst().reportNow("ACD_AD", Actmap);
                            }
                            break;
                        case R.id.rb_chat:
                            mPlayer_vp.setCurrentItem(1, false);
                            iv_image_bottom_web.setVisibility(View.INVISIBLE);
                            iv_image_bottom_chat.setVisibility(View.VISIBLE);
                            if (activityBean != null) {
                                Actmap.put("actid", activityBean.getActivityId());
                                StatisticHelper.getInst().reportNow("ACD_CH", Actmap);
                            }

                            break;
                    }
                }
            });
        }
        // actType 3 opens on the chat tab (item 1); any other value, for example 1, opens on the
        // web tab (item 0), with the underlines set to match.
        if (activityBean.getActType() == 3) {
            mPlayer_vp.setCurrentItem(1);
            iv_image_bottom_web.setVisibility(View.INVISIBLE);
            iv_image_bottom_chat.setVisibility(View.VISIBLE);
        } else {
            mPlayer_vp.setCurrentItem(0);
            iv_image_bottom_web.setVisibility(View.VISIBLE);
            iv_image_bottom_chat.setVisibility(View.INVISIBLE);
        }
        //设置有新消息到来的时候的监听
        mChatFragment.setOnReceiveMessageListener(new ChatReceiveListener() {
            @Override
            public void receiveNewMessage() {
                if (iv_new_message != null) {
                    // The badge appears only while the web page is current; if the chat page is
                    // open, the message is already visible, so the badge stays hidden.
                    if (mPlayer_vp != null && mPlayer_vp.getCurrentItem() == 0) {
                        iv_new_message.setVisibility(View.VISIBLE);
                    } else {
                        iv_new_message.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 点赞
     */
    private void getPraise() {
        //点赞
        QueryPraiseTask queryPraiseTask = new QueryPraiseTask(activityBean.getActivityId(),
                new ActivityCallBack() {
                    @Override
                    public void requstFinish(Object result) {
                        //返回结果为整数时才更新点赞状态
                        if (result != null && result instanceof Integer) {
                            //点赞返回的
                            changePraiseStatusFromNet(MyInterger.parseInt(result.toString()));
                        }
                    }
                });
        // Called through run() on this thread; when the result arrives depends on QueryPraiseTask.
        queryPraiseTask.run();
    }

    /**
     * 该方法来自网络请求，请求成功后，获取服务器端给我们的信息，改变列表中的状态
     *
     * @param state 传1代表点赞，其他值代表取消点赞
     */
    private void changePraiseStatusFromNet(int state) {
        try {
            // State 1 marks a like: drawable level 1, count plus one (count 5 becomes "6"), and
            // praise 1. Any other state undoes it: level 0, count 5 becomes "4", and praise 0.
            if (state == 1) {
                ib_like.getDrawable().setLevel(1);
                activityBean.setActivityPraiseCount("" +
                        (activityBean.getActivityPraiseIntCount() + 1));
                activityBean.setPraise(1);
            } else {
                ib_like.getDrawable().setLevel(0);
                activityBean.setActivityPraiseCount("" +
                        (activityBean.getActivityPraiseIntCount() - 1));
                activityBean.setPraise(0);
            }
            // The broadcast goes out after the bean is updated, so receivers get the new count and
            // praise flag.
            sendDestroyPraiseChangeListener();
        } catch (Exception e) {
            // Any exception along the way is only logged, so the icon can be updated while the
            // count is not.
            e.printStackTrace();
        }
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height dimen by reflection; any failure is
            // logged and 0 is returned.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            // The field holds a resource id, which is turned into an int through toString and
            // parseInt before being resolved to pixels.
            int resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    public void onNetworkConnectChanged(boolean isConnected) {
    }

    /**
     * 调用分享的弹出框，直接设置信息，展示就OK
     */
    private void shareActivityToOther() {
        try {
            if (sharePopUpWindow == null) {
                initSharePop();
            }
            ShareBean shareBean = new ShareBean();
            // The popup title comes from the activity theme, and its body text from the bean's
            // share title.
            shareBean.setShareTitle(activityBean.getActivityTheme());
            shareBean.setShareContent(activityBean.getShareTitle());
            // Uses the current shareCode, which is still the empty initial value until
            // getShareCode's callback has run.
            String shareUrl = ActivityUtil.getActiivtyShareUrl(activityBean, shareCode);
            shareBean.setShareUrl(shareUrl);

            //分享图片指定
            shareBean.setShareImageResource(R.drawable.ic_launch);
            //分享弹出框显示
            sharePopUpWindow.showAtLocation(mPlayer_rl_all_parent, shareBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分享的code值
     *
     * @param activityId 活动的id
     */
    protected void getShareCode(String activityId) {
        ActivityUtil.getShareCode(activityId, new ActivityCallBack() {
            @Override
            public void requstFinish(Object result) {
                // Until this callback arrives, shareActivityToOther builds the share url with the
                // initial shareCode value; a share already open takes the new url.
                shareCode = (String) result;
                if (sharePopUpWindow != null && sharePopUpWindow.isShowing()) {
                    shareActivityToOther();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result replays a click; a cancelled login leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case R.id.ib_like:
                    ib_like.performClick();
                    break;
                case R.id.ib_share:
                    // When codepass is 1, a share code is requested before the click is replayed.
                    // The popup therefore opens with the old code, and the callback rebuilds it if
                    // it is still showing.
                    if (activityBean != null && activityBean.getCodepass() == 1) {
                        getShareCode(activityBean.getActivityId());
                    }
                    ib_share.performClick();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 发送广播给前面的界面点赞数量发生了变化
     */
    private void sendDestroyPraiseChangeListener() {
        try {
            // Broadcasts only when the activity id is non-empty, carrying the whole bean as the
            // "activityBean" extra.
            if (!TextUtils.isEmpty(activityBean.getActivityId())) {
                Intent intent = new Intent();
                // Receivers on earlier screens must register for this exact action string to hear
                // about count changes.
                intent.setAction("cn.com.pelletro.yunge.app.homepager.bean.activityBeanCountChange");
                intent.putExtra("activityBean", activityBean);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化时候设置点赞
     */
    protected void initPraise(int praiseState) {
        int praise = 0;
        // 1 shows the liked icon (level 1); any other value, including 0 or -1, shows the unliked
        // icon (level 0), matching changePraiseStatusFromNet.
        if (praiseState == 1) {
            praise = 1;
        } else {
            praise = 0;
        }
        ib_like.getDrawable().setLevel(praise);
    }
}
