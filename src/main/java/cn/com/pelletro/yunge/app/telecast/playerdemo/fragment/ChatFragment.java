/*
 * Runs the chat panel that sits beside a video player. It pages comment history from the server
 * into a pull-to-refresh list, receives group messages through EMChatManager, sends text and gift
 * messages, and overlays messages on a danmaku view. One list, mCommentInfos, backs ChatAdapter:
 * live messages are inserted at index 0, and older history pages are appended at its end. Work
 * that changes the list goes through chatHandler, keyed by the codes 5, 6, 30 and 50. setDanmaku
 * must supply the activity bean, danmaku view and popup anchor before onCreateView,
 * onActivityCreated registers the chat listeners and loads the first page, and onDestroy
 * unregisters them.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.mine.activity.recharge.ReChargeActivity;
import cn.com.pelletro.yunge.app.mine.bean.UserBean;
import cn.com.pelletro.yunge.app.mine.bean.UserInfo;
import cn.com.pelletro.yunge.app.mine.userutil.UserInfoUtil;
import cn.com.pelletro.yunge.app.telecast.playerdemo.adapter.ChatAdapter;
import cn.com.pelletro.yunge.app.telecast.playerdemo.adapter.GiftAdapter;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.BeanInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.CommentInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.PropInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.danmu.MyDanmakuView;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.ChatReceiveListener;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.AddComment;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.DownProp;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.GetChaoBiConsume;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.GetComment;
import cn.com.pelletro.yunge.app.telecast.playerdemo.ui.FaceConversionUtil;
import cn.com.pelletro.yunge.app.telecast.playerdemo.ui.FaceRelativeLayout;
import cn.com.pelletro.yunge.app.telecast.playerdemo.widget.SwitchButton;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.KeyboardUtils;
import cn.com.pelletro.yunge.app.util.ListViewUtil;
import cn.com.pelletro.yunge.app.util.MyInterger;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.PopupWindowUtils;
import cn.com.pelletro.yunge.app.util.SharePreferencesUtil;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.pelletro.yunge.app.util.ToastUtil;
import cn.com.pelletro.yunge.framework.logger.Logger;
import cn.com.pelletro.yunge.view.HorizontalListView;
import cn.com.pelletro.yunge.view.MyRefreshListView;

import com.alibaba.fastjson.JSON;
import com.appipv6.android.slipbutton.OnChangedListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives chat SDK events through onEvent. It is also the single click listener for every
 * clickable view in the panel, the gift popup and the recharge prompt, and onClick tells them
 * apart by view id.
 */
public class ChatFragment extends Fragment implements EMEventListener, View.OnClickListener {

    private View view;
    public ListView mLv_chat;
    public ChatAdapter mChatAdapter;
    /**
     * Shared with ChatAdapter as its data. Live messages go in at index 0 and history pages are
     * appended at the end. Its size is also the startIndex of the next history request.
     */
    public List<CommentInfo> mCommentInfos = new ArrayList<>();
    /**
     * Stays true until a history page returns fewer than 30 comments. After that, pulling the list
     * only ends the refresh spinner and requests nothing.
     */
    private boolean isRefresh = true;
    private boolean isDownRefresh = true;
    public boolean isShowBarrage;//是否开启弹幕
    /**
     * Gift catalog. It starts empty and is replaced when the prop JSON is parsed, and
     * initGiftAdapter then hands the new list to both adapters.
     */
    private List<PropInfo.Prop> mProps = new ArrayList<>();
    private TextView mChat_tv_no_content;
    public MyRefreshListView mItem_lv_chat;
    /**
     * Read from the "groupId" intent extra. Incoming messages are shown only when addressed to
     * this id, and outgoing messages and the conversation lookups use it.
     */
    private String mGroupId;
    public EditText mEt_sendmessage;
    private TextView mTv_sendmessage;
    public View mChat_gift;
    private GiftAdapter mGiftAdapter;
    private View mPop_item_gift;
    private HorizontalListView mPop_hlv_gift;
    private TextView mItem_gift_people;
    private ChatReceiveListener chatReceiveListener;
    public TextView mChat_tv_new_info;
    /**
     * Read from the "actType" intent extra, -1 when absent. It decides which act types replay text
     * as danmaku in mRunnable and after sending.
     */
    private int mActType;
    public ActivityBean mActivityBean;
    public SwitchButton mPlayer_slip_btn;
    public ImageView mPlayer_slip_off;
    int size = 0;
    /**
     * Keeps the empty-content label possible only until the first history page that holds comments
     * has arrived.
     */
    boolean isFirstConnect = true;
    public Animation mAnimation;
    public Animation mTranslateAnimation;
    public TextView mTv_gift_name;
    public TextView mTv_gift;
    public ImageView mChat_iv_url;
    public ImageView mIv_gift;
    public MyDanmakuView mDanmakuView;
    /**
     * Sent as the comment's startTime for act types 2 and 4.
     */
    public long sysTime;
    /**
     * Gates danmaku output. While false, sent messages are queued in mEMMessages for mRunnable to
     * replay later.
     */
    public boolean isPlay;
    public FaceRelativeLayout face_layout;
    private View btn_face;
    /**
     * Gift popup. showPopupWindow rebuilds it on each call, and clickOpenGiftPop dismisses it.
     */
    private PopupWindow mWindow;
    /**
     * Popup anchor supplied through setDanmaku. Both the gift popup and the recharge prompt are
     * shown against it.
     */
    public LinearLayout mVideo_player_ll_parent;

    /**
     * Index into mProps of the selected gift. A tap in the gift list sets it, and it is reset to 0
     * after each charge attempt, whether the charge succeeds or fails.
     */
    int count = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registEchatManager();
        //首次进入，加载数据管理listview显示
        getChatHistoryData(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Makes the window resize when the keyboard opens, so the input row stays above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view = inflater.inflate(R.layout.item_lv_chat, container, false);

        initView();
        initGiftPop();
        initrechargePop();
        initHotProp();
        getProps();
        return view;
    }

    public Map<Integer, Integer> mMap;

    /**
     * Maps a gift's hot value to its badge drawable for sendGift. A hot value with no key here,
     * such as 75, leaves the badge image unchanged.
     */
    private void initHotProp() {
        mMap = new HashMap<Integer, Integer>();
        mMap.put(1, R.drawable.chat_prop_1);
        mMap.put(50, R.drawable.chat_prop_50);
        mMap.put(100, R.drawable.chat_prop_100);
        mMap.put(150, R.drawable.chat_prop_150);
        mMap.put(200, R.drawable.chat_prop_200);
        mMap.put(250, R.drawable.chat_prop_250);
        mMap.put(500, R.drawable.chat_prop_500);
        mMap.put(2500, R.drawable.chat_prop_2500);
    }

    private void initView() {
        mChat_iv_url = (ImageView) view.findViewById(R.id.chat_iv_url);
        mTv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
        mTv_gift = (TextView) view.findViewById(R.id.tv_gift);
        mIv_gift = (ImageView) view.findViewById(R.id.iv_gift);
        iv_cache_gift = (ImageView) view.findViewById(R.id.iv_cache_gift);
        mIv_value = (ImageView) view.findViewById(R.id.iv_value);
        mPlayer_slip_off = (ImageView) view.findViewById(R.id.player_slip_off);
        //聊天表情框架
        face_layout = (FaceRelativeLayout) view.findViewById(R.id.player_face_bottom);
        btn_face = view.findViewById(R.id.btn_face);
        btn_face.setOnClickListener(this);
        //新消息提示
        mChat_tv_new_info = (TextView) view.findViewById(R.id.chat_tv_new_info);
        mChat_tv_new_info.setOnClickListener(this);
        //listview
        mItem_lv_chat = (MyRefreshListView) view.findViewById(R.id.item_lv_chat);
        // Pulling at the bottom of the list fires onRefresh, which is where older history is
        // fetched.
        mItem_lv_chat.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mItem_lv_chat.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mItem_lv_chat.mFooterLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        mItem_lv_chat.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reports the ACD_CH_M statistic with the activity id. It then asks for the next
                // page without scrolling, or only ends the spinner once the last page has been
                // reached.
                if (mActivityBean != null) {
                    Actmap.put("actid", mActivityBean.getActivityId());
                    StatisticHelper.getInst().reportNow("ACD_CH_M", Actmap);
                }
                if (isRefresh) {
                    isDownRefresh = false;
                    getChatHistoryData(false);//加载更多历史数据
                } else {
                    refreshComplete();
                }
            }
        });
        mLv_chat = mItem_lv_chat.getRefreshableView();
        mLv_chat.setRotation(0f);

        // Group id of the chat room, passed in by the hosting activity's intent.
        mGroupId = getActivity().getIntent().getStringExtra("groupId");

        mEt_sendmessage = (EditText) view.findViewById(R.id.et_sendmessage);

        mEt_sendmessage.setOnClickListener(this);
        mEt_sendmessage.setOnKeyListener(onKeyListener);
        mChat_tv_no_content = (TextView) view.findViewById(R.id.chat_tv_no_content);
        mTv_sendmessage = (TextView) view.findViewById(R.id.tv_sendmessage);
        mTv_sendmessage.setOnClickListener(this);
        view.findViewById(R.id.player_gift).setOnClickListener(this);
        //礼物动画
        mAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_alpha);
        mTranslateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_left);
        //礼物座视图
        mChat_gift = view.findViewById(R.id.chat_gift);
        //开关
        mPlayer_slip_btn = (SwitchButton) view.findViewById(R.id.player_slip_btn);
        // The barrage switch starts in the on position.
        mPlayer_slip_btn.setNowChoose(true);
        //活动类型
        mActType = getActivity().getIntent().getIntExtra("actType", -1);
        //设置适配器
        mChatAdapter = new ChatAdapter(getActivity(), mCommentInfos, mProps);
        mLv_chat.setAdapter(mChatAdapter);
        // Newest messages sit at position 0. Reaching the first item therefore means the user has
        // seen them, and the new-message tip can be hidden.
        mLv_chat.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {

            }

            @Override
            public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                if (firstVisibleItem == 0 && mChat_tv_new_info != null) {
                    mChat_tv_new_info.setVisibility(View.GONE);
                }
            }
        });
        // Any touch on the list closes the emoji panel and the keyboard. It returns false so the
        // list still receives the touch and scrolls.
        mLv_chat.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                hideFaceAndSoftInput();
                return false;
            }
        });
        //根据活动类型决定是否开启弹幕
        if (mActivityBean.getActType() == 1 || mActivityBean.getActType() == 2) {

            isShowBarrage = false;
            mEt_sendmessage.setHint("说点啥吧");
        } else {
            isShowBarrage = true;
            mEt_sendmessage.setHint("可以发弹幕啦~");
        }

        //开关监听
        mPlayer_slip_btn.setOnChangeListener(new OnChangedListener() {
            @Override
            public void OnChanged(final boolean checkState, final View view) {
                isShowBarrage = !isShowBarrage;
                if ("说点啥吧".equals(mEt_sendmessage.getHint().toString())) {
                    mEt_sendmessage.setHint("可以发弹幕啦~");
                    if (mActivityBean != null) {
                        Actmap.put("actid", mActivityBean.getActivityId());
                        StatisticHelper.getInst().reportNow("ACD_BS_O", Actmap);
                    }
                } else {
                    mEt_sendmessage.setHint("说点啥吧");
                    if (mActivityBean != null) {
                        Actmap.put("actid", mActivityBean.getActivityId());
                        StatisticHelper.getInst().reportNow("ACD_BS_C", Actmap);
                    }
                }

            }
        });
    }

    /**
     * Uses the catalog JSON cached under "propInfo" when it is non-empty, and otherwise downloads
     * it with DownProp. The download's fail callback does nothing, so the gift list then stays
     * empty.
     */
    public void getProps() {
        String propInfoJson = SharePreferencesUtil.getStringData("propInfo");
        try {
            if (!TextUtils.isEmpty(propInfoJson)) {
                initGiftAdapter(propInfoJson);
            } else {
                new DownProp(getActivity(), new OnPlayerListener() {
                    @Override
                    public void success(Bundle bundle) {
                        String propInfoJson = bundle.getString("propInfo");
                        initGiftAdapter(propInfoJson);
                    }

                    @Override
                    public void fail() {

                    }
                }).run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化礼物adapter
    private void initGiftAdapter(String propInfoJson) {
        try {
            PropInfo propInfo = JSON.parseObject(propInfoJson, PropInfo.class);
            if (propInfo != null) {
                mProps = propInfo.getData();
            }
            if (mProps != null) {
                mGiftAdapter.setList(mProps);
                //设置礼物列表
                mChatAdapter.setGiftList(mProps);
                initGiftCache(mProps, 0, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Changes only the controls and the hint for the new act type; isShowBarrage is left as it
     * was. Act types 1 and 2 show the fixed off image in place of the switch.
     */
    public void changeDanmu(ActivityBean activityBean) {
        if (activityBean.getActType() == 1 || activityBean.getActType() == 2) {
            mPlayer_slip_off.setVisibility(View.VISIBLE);
            mPlayer_slip_btn.setVisibility(View.GONE);
            mEt_sendmessage.setHint("说点啥吧");
        } else {
            mPlayer_slip_off.setVisibility(View.GONE);
            mPlayer_slip_btn.setVisibility(View.VISIBLE);
            mEt_sendmessage.setHint("可以发送弹幕啦~");
        }
    }

    private ImageView iv_cache_gift;
    private ImageView mIv_value;

    /**
     * Loads gift images into the hidden iv_cache_gift one at a time. When isOnlyOne is false, each
     * success or failure starts the next index. For 3 props the chain runs 0, 1, 2, and the call
     * for 3 fails the size check and ends it. When isOnlyOne is true, only the given position is
     * loaded.
     */
    private void initGiftCache(List<PropInfo.Prop> mProps, int position, boolean isOnlyOne) {
        try {
            if (mProps != null) {
                if (position < mProps.size() && iv_cache_gift != null) {
                    final PropInfo.Prop itemProp = mProps.get(position);
                    String imageUrl = itemProp.getImage();
                    // The local file name is the last path segment of the URL, so
                    // ".../gift/rose.png" gives "rose.png". A URL with no slash gives lastIndexOf
                    // -1, and the whole string is used.
                    String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                    String path = Environment.getExternalStorageDirectory() + "/MyDownLoad/" + name;
                    File file = new File(path);
                    // A copy already in the MyDownLoad folder on external storage is loaded in
                    // place of the remote URL.
                    if (file.exists()) {
                        ToastUtil.showTest("加载本地" + path);
                    } else {
                        path = imageUrl;
                    }
                    final String url = path;
                    // setResource is left empty, so the loaded drawable is never put into the
                    // view. The request only serves to load the image and drive the chain through
                    // its callbacks.
                    Glide.with(getActivity()).load(path).centerCrop().into(new ImageViewTarget<GlideDrawable>(iv_cache_gift) {
                        @Override
                        protected void setResource(final GlideDrawable glideDrawable) {

                        }

                        @Override
                        public void onResourceReady(final GlideDrawable resource, final GlideAnimation<? super GlideDrawable> glideAnimation) {
                            super.onResourceReady(resource, glideAnimation);
                            ToastUtil.showTest("缓存完第" + position + "张" + url);
                            if (!isOnlyOne) {
                                initGiftCache(mProps, position + 1, false);
                            }
                        }

                        @Override
                        public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            ToastUtil.showTest("缓存失败第" + position + "张" + url);
                            if (!isOnlyOne) {
                                initGiftCache(mProps, position + 1, false);
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private LinearLayout mGift_ll_parent;


    /**
     * Builds the gift popup's content once. The recipient label uses the first non-empty name,
     * checking the musical name, then the sponsor name, then the KTV name, and it stays unset when
     * mActivityBean is still null here.
     */
    public void initGiftPop() {
        mPop_item_gift = View.inflate(getActivity(), R.layout.pop_item_gift, null);
        mPop_hlv_gift = (HorizontalListView) mPop_item_gift.findViewById(R.id.pop_hlv_gift);
        mGift_ll_parent = (LinearLayout) mPop_item_gift.findViewById(R.id.gift_ll_parent);
        mGift_ll_parent.setOnClickListener(this);
        mGiftAdapter = new GiftAdapter(getActivity(), mProps);
        mPop_hlv_gift.setAdapter(mGiftAdapter);
        mPop_item_gift.findViewById(R.id.chat_but_gift).setOnClickListener(this);
        mItem_gift_people = (TextView) mPop_item_gift.findViewById(R.id.item_gift_people);
        if (mActivityBean != null) {
            if (!TextUtils.isEmpty(mActivityBean.getMusicalName())) {
                mItem_gift_people.setText("赠送给" + mActivityBean.getMusicalName());
            } else if (!TextUtils.isEmpty(mActivityBean.getSponsorName())) {
                mItem_gift_people.setText("赠送给" + mActivityBean.getSponsorName());
            } else if (!TextUtils.isEmpty(mActivityBean.getKTVName())) {
                mItem_gift_people.setText("赠送给" + mActivityBean.getKTVName());
            }
        }
        // A tap records the index in count for clickOpenGiftPop, highlights that item and loads
        // only that one image.
        mPop_hlv_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                count = position;
                mGiftAdapter.setCurrentPosition(position);
                initGiftCache(mProps, position, true);
            }
        });

    }

    /**
     * Background notifications are turned off, a connection listener is added, and the fragment
     * subscribes to new, offline, delivery-ack and read-ack events. onDestroy removes the same two
     * listeners.
     */
    private void registEchatManager() {
        EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
        //添加连接监听
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage, EMNotifierEvent.Event.EventOfflineMessage,
                        EMNotifierEvent.Event.EventDeliveryAck, EMNotifierEvent.Event.EventReadAck});
    }

    //获取聊天基本数据并显示
    public void getChatHistoryData(final boolean isAutoLoad) {
        Map map = new HashMap<>();
        map.put("activityId", getActivity().getIntent().getStringExtra("activityId"));
        map.put("startIndex", mCommentInfos.size());
        new GetComment(map, new OnPlayerListener() {
            @Override
            public void fail() {
                refreshComplete();
            }

            @Override
            public void success(final Bundle bundle) {
                // A parse failure is caught here, so refreshComplete still runs and the spinner
                // stops even when the page could not be read.
                try {
                    resoloveChatData(bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshComplete();
            }

            private void resoloveChatData(final Bundle bundle) {
                String result = bundle.getString("comments");
                BeanInfo beanInfo = JSON.parseObject(result, BeanInfo.class);
                // The empty-content label appears only while no page with comments has arrived.
                // The first non-empty page hides it and clears isFirstConnect for good.
                if (isFirstConnect && beanInfo.getData().size() == 0) {
                    mChat_tv_no_content.setVisibility(View.VISIBLE);
                } else {
                    mChat_tv_no_content.setVisibility(View.GONE);
                    isFirstConnect = false;
                }

                List<CommentInfo> tempList = beanInfo.getData();
                if (tempList != null) {
                    // Each page is reversed and then appended after the entries already held.
                    // startIndex is the number of comments the list holds, so the next request
                    // continues after them.
                    Collections.reverse(tempList);
                    mCommentInfos.addAll(tempList);//添加到数据集中
                }
                if (mCommentInfos != null) {
                    size = mCommentInfos.size();
                }
                mChatAdapter.setList(mCommentInfos);
                // A page shorter than 30 is taken as the last one. For example, 12 returned
                // comments set isRefresh to false, and later pulls only end the spinner.
                if (beanInfo.getData().size() < 30) {
                    isRefresh = false;
                    isDownRefresh = false;
                }

                if (isAutoLoad) {
                    mLv_chat.setSelection(0);
                }
            }
        }).run();
    }

    private void refreshComplete() {
        if (mItem_gift_people != null) {
            mItem_lv_chat.refreshComplete();
        }
    }

    private Button mChat_but_gift;

    /**
     * Any popup already showing is dismissed before a new full-screen, focusable one is built. The
     * transparent background together with outside-touchable lets touches outside the content, and
     * the back key, dismiss it. It needs mVideo_player_ll_parent from setDanmaku; a failure is
     * caught.
     */
    public void showPopupWindow() {
        try {
            if (mWindow != null && mWindow.isShowing()) {
                mWindow.dismiss();
            }
            mWindow = new PopupWindow(mPop_item_gift, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            //获取父布局在窗口中的位置
            int[] location = new int[2];
            mVideo_player_ll_parent.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            mWindow.setFocusable(true);
            mWindow.setOutsideTouchable(true);
            mWindow.update();
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mWindow.showAtLocation(mVideo_player_ll_parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the event listener and the connection listener that were registered in
     * onActivityCreated, so chat events stop reaching this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EMChatManager.getInstance().unregisterEventListener(this);
        EMChatManager.getInstance().removeConnectionListener(connectionListener);
    }

    private final MyConnectionListener connectionListener = new MyConnectionListener();

    /**
     * Connection callbacks. onConnected only logs. onDisconnected hops to the UI thread and only
     * logs for one error code; no other branch acts.
     */
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {

            Logger.i("", "");
        }

        @Override
        public void onDisconnected(final int error) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    //账号被移除
                    if (error == -1023) {
                        Log.i("移除", "显示帐号已经被移除");
                    } else if (error != -1014 && NetUtils.hasNetwork(getActivity())) {
                    }
                }

            });
        }
    }

    /**
     * The listener is told about each new message from other users, in getMessage.
     */
    public void setOnReceiveMessageListener(ChatReceiveListener chatReceiveListener) {
        this.chatReceiveListener = chatReceiveListener;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(Constants.getToken())) {
            mTv_sendmessage.setVisibility(View.VISIBLE);
        } else {
            mTv_sendmessage.setVisibility(View.GONE);
        }
    }

    private RelativeLayout pop_utils;

    /**
     * Builds the recharge prompt once. chatHandler shows it with code 50 when a charge fails. Its
     * left button cancels and its right button opens ReChargeActivity; both go through onClick.
     */
    private void initrechargePop() {
        pop_utils = (RelativeLayout) View.inflate(getActivity(), R.layout.pop_utils, null);
        ((TextView) pop_utils.findViewById(R.id.pop_tv_text2)).setText("您的K币不足，请先充值");
        ((TextView) pop_utils.findViewById(R.id.pop_tv_text1)).setVisibility(View.GONE);
        TextView pop_but_left = (Button) pop_utils.findViewById(R.id.pop_but_left);
        pop_but_left.setText("取消");
        pop_but_left.setOnClickListener(this);
        TextView pop_but_right = (Button) pop_utils.findViewById(R.id.pop_but_right);
        pop_but_right.setText("确定");
        pop_but_right.setOnClickListener(this);
    }


    /**
     * Inserts the converted message at the top and refreshes the adapter.
     */
    private void getMessage(Message msg, boolean isFromSelf) {
        EMMessage message = (EMMessage) msg.obj;
        CommentInfo commentInfo = resoloveMessage(message);

        mCommentInfos.add(0, commentInfo);
        mChatAdapter.setList(mCommentInfos);
        //当前可见不是最初始
        if (mLv_chat.getFirstVisiblePosition() != 0 && !isFromSelf) {
            //定位到现在屏幕显示到的消息位置
            int seletionPosition = mLv_chat.getFirstVisiblePosition() + 1;
            int bottom = ListViewUtil.getCurrentItemFromTop(mLv_chat);
            mLv_chat.setSelectionFromTop(seletionPosition, bottom);
            mChat_tv_new_info.setVisibility(View.VISIBLE);
        }

        //是否来自自己
        if (isFromSelf) {

            mLv_chat.setSelection(0);
        } else {
            if (chatReceiveListener != null) {

                chatReceiveListener.receiveNewMessage();
            }
        }
    }

    /**
     * Builds a CommentInfo from the message attributes, using empty strings when they are missing.
     * A failure part way is caught, and the partly filled object is returned.
     */
    private CommentInfo resoloveMessage(EMMessage message) {
        CommentInfo mCommentInfo = new CommentInfo();
        try {
            mCommentInfo.setCommentTime(message.getMsgTime());
            String textBody = message.getBody().toString();
            mCommentInfo.setContent(textBody);
            mCommentInfo.setAvatarUrl(message.getStringAttribute("avatarUrl", ""));
            mCommentInfo.setNickname(message.getStringAttribute("nickName", ""));
            // commentType may arrive as a String or as an int. A non-empty string is parsed, and
            // otherwise the int attribute is read with 0 as its default.
            String commentType = message.getStringAttribute("commentType", "");
            int comment = 0;
            if (TextUtils.isEmpty(commentType)) {
                comment = message.getIntAttribute("commentType", 0);
            } else {
                comment = MyInterger.parseInt(commentType);
            }
            mCommentInfo.setCommentType(comment);
            mCommentInfo.setPropName(message.getStringAttribute("propName", ""));
            // Same string-or-int handling of userId. If the message has no userId attribute, it is
            // attributed to the current user.
            String userIdText = message.getStringAttribute("userId", "");
            int userId = TextUtils.isEmpty(userIdText) ? message.getIntAttribute("userId", UserInfoUtil.getUserBean().getUserid()) : MyInterger.parseInt(userIdText);
            mCommentInfo.setUserId(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mCommentInfo == null) {
            mCommentInfo = new CommentInfo();
        }
        return mCommentInfo;

    }

    /**
     * Replays the queued mEMMessages as danmaku, one message each 200 ms, using the shared index.
     * When the player is stopped or barrage is off, a message is skipped but index still advances.
     * For 3 queued messages, runs show 0, 1 and 2, then the fourth run finds index equal to size,
     * resets index and starts a new empty queue.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (index < mEMMessages.size()) {
                if (getPlay() && isShowBarrage) {
                    String commentType = mEMMessages.get(index).getStringAttribute("commentType", "");
                    // Portrait messages carry commentType as an int, landscape ones as a String.
                    int type = TextUtils.isEmpty(commentType) ? mEMMessages.get(index).getIntAttribute("commentType", 0) : Integer.parseInt(commentType);
                    // Type 0 is plain text, shown only for act types 2, 3 and 4. Type 1 is a gift
                    // and is shown as the sender's nickname, the gifting text and the prop name.
                    if (type == 0) {
                        if (mActType == 2 || mActType == 3 || mActType == 4) {
                            // Strips the "txt:" prefix and the double quotes from the body's
                            // string form, so txt:"hi" becomes hi. The result is then turned into
                            // a spannable with emoji images.
                            String text = mEMMessages.get(index).getBody().toString().replace("txt:", "").replace("\"", "");
                            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(getActivity(), text);
                            mDanmakuView.addDanmaToView(false, spannableString);
                        }
                    } else if (type == 1) {
                        SpannableString spannableString = new SpannableString(mEMMessages.get(index).getStringAttribute("nickName", "") + "赠送了" + mEMMessages.get(index).getStringAttribute("propName", ""));
                        mDanmakuView.addDanmaToView(false, spannableString);
                    }
                }
                index++;
                chatHandler.postDelayed(mRunnable, 200);
            } else {
                index = 0;
                mEMMessages = new ArrayList<>();
            }
        }
    };


    /**
     * Starts the replay chain 100 ms from now.
     */
    public void addDanmuke() {
        chatHandler.postDelayed(mRunnable, 100);
    }

    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public boolean getPlay() {
        return isPlay;
    }


    /**
     * Builds a group text message. Type 0 is a comment and type 1 is a gift; name is the prop
     * name. The sender's avatar, nickname and user id come from the stored login result, and the
     * message also carries this viewer's barrage setting.
     */
    public void sendMessage(int type, String name, String content) {
        //获取当前群聊会话
        EMConversation conversation = EMChatManager.getInstance().getConversation(mGroupId);
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);//创建一条文本消息
        message.setChatType(EMMessage.ChatType.GroupChat);
        TextMessageBody txtBody = new TextMessageBody(content);
        //设置消息body
        message.addBody(txtBody);
        UserInfo info = JSON.parseObject(Constants.getLoginResult(), UserInfo.class);
        message.setAttribute("avatarUrl", info.getData().getUserInfo().getHeadUrl());//设置属性
        message.setAttribute("nickName", info.getData().getUserInfo().getNickName());
        message.setAttribute("userId", info.getData().getUserInfo().getUserid());
        message.setAttribute("isShowBarrage", isShowBarrage);
        message.setAttribute("commentType", type);
        message.setAttribute("propName", name);
        message.setReceipt(mGroupId);

        // The message is added to the local conversation before sending, so
        // sendMessageSuccess_UpdateListview can read it right away as the conversation's last
        // message. The send callbacks only show toasts.
        conversation.addMessage(message);

        EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.i("send", "信息发送成功");

                ToastUtil.showTest("发送成功");
            }

            @Override
            public void onError(int code, String error) {
                ToastUtil.showTest("发送失败" + (error == null ? "" : error));
            }

            @Override
            public void onProgress(int progress, String status) {
                ToastUtil.showTest("正在发送");
            }
        });

        try {
            sendMessageSuccess_UpdateListview(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EMConversation mConversation;
    private List<EMMessage> mMessages;

    /**
     * Shows the just-sent message through chatHandler code 5 and posts it to the server with
     * AddComment. startTime is sysTime for act types 2 and 4 and the video's start time for type
     * 3, and it is omitted for other types. The token is added only when present.
     */
    private void sendMessageSuccess_UpdateListview(int type) {
        //修改ui界面
        EMConversation conversation = EMChatManager.getInstance().getConversation(mGroupId);
        mMessages = conversation.getAllMessages();
        EMMessage lastMessage = mMessages.get(mMessages.size() - 1);
        //更新一下界面
        receiveMessage(lastMessage, 5);
        Map map = new HashMap<>();
        map.put("activityId", getActivity().getIntent().getStringExtra("activityId"));

        map.put("content", lastMessage.getBody().toString().replace("txt:", "").replace("\"", ""));
        if (mActivityBean.getActType() == 2 || mActivityBean.getActType() == 4) {
            map.put("startTime", sysTime);
        } else if (mActivityBean.getActType() == 3) {
            map.put("startTime", mActivityBean.getVideoMessage().getStartTime());
        }
        map.put("commentType", type);

        if (!TextUtils.isEmpty(Constants.getToken())) {
            map.put("token", Constants.getToken());
        }
        new AddComment(map).run();
        // While the player is stopped the message is queued, so addDanmuke can replay it later.
        if (!getPlay()) {
            mEMMessages.add(lastMessage);
        }
        // Sent messages are drawn as danmaku right here only for act types 3 and 4, and only while
        // playing with barrage on.
        if (getPlay() && isShowBarrage && (mActType == 3 || mActType == 4)) {
            if (type == 0) {
                // receiveMessage only posts to chatHandler, so the input box is cleared after this
                // method returns. Its text is still available here.
                String text = mEt_sendmessage.getText().toString().replace("txt:", "").replace("\"", "");
                SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(getActivity(), text);
                mDanmakuView.addDanmaToView(false, spannableString);
            } else if (type == 1) {
                SpannableString spannableString = new SpannableString(lastMessage.getStringAttribute("nickName", "") + "赠送了" + lastMessage.getStringAttribute("propName", "") );
                mDanmakuView.addDanmaToView(false, spannableString);
            }
        }
        showNewMessage();
    }

    /**
     * Posted 200 ms later, after the code 5 message already in the queue has inserted the new row,
     * so selecting position 0 reaches it.
     */
    public void showNewMessage() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (mLv_chat != null) {
                    mLv_chat.setSelection(0);
                }
            }
        }, 200);
    }

    //通过handler刷新list
    public void receiveMessage(EMMessage message, int what) {
        isDownRefresh = false;
        Message msg = new Message();
        msg.obj = message;
        msg.what = what;
        chatHandler.sendMessage(msg);
    }

    /**
     * Codes: 5 clears the input and shows the user's own message, 6 shows a message from others,
     * 30 starts the gift banner's fade, and 50 shows the recharge prompt. Any exception in a
     * branch is caught.
     */
    Handler chatHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            try {
                switch (msg.what) {
                    //发送的消息
                    case 5:
                        mChat_tv_no_content.setVisibility(View.GONE);
                        mEt_sendmessage.setText("");
                        getMessage(msg, true);
                        showNewMessage();
                        break;
                    //有新消息
                    case 6:
                        mChat_tv_no_content.setVisibility(View.GONE);
                        getMessage(msg, false);
                        break;
                    case 30:
                        mChat_gift.startAnimation(mAnimation);
                        break;
                    case 50:

                        PopupWindowUtils.show(getActivity(), pop_utils, mVideo_player_ll_parent, false);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Danmaku replay queue consumed by mRunnable. It is filled only when a message is sent while
     * the player is stopped.
     */
    public List<EMMessage> mEMMessages = new ArrayList<>();
    int index = 0;

    @Override
    public void onEvent(final EMNotifierEvent emNotifierEvent) {
        switch (emNotifierEvent.getEvent()) {
            case EventNewMessage:// 接收新消息
                // 获取消息

                final EMMessage message = (EMMessage) emNotifierEvent.getData();
                // Only messages addressed to this fragment's group are handled. It shows as
                // danmaku when this viewer's barrage is on and the sender's isShowBarrage, which
                // travels with the message and defaults to true when it is absent.
                if (message.getTo().equals(mGroupId)) {
                    if (isShowBarrage && message.getBooleanAttribute("isShowBarrage", true)) {
                        int comment = 0;
                        String commentType = null;
                        // If commentType cannot be read or parsed, comment stays 0 and the message
                        // is drawn as text. Any non-zero type is drawn as a gift line.
                        try {
                            commentType = message.getStringAttribute("commentType", "");
                            if (TextUtils.isEmpty(commentType)) {
                                comment = message.getIntAttribute("commentType", 0);
                            } else {
                                comment = Integer.parseInt(commentType);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (comment == 0) {
                            String text = message.getBody().toString().replace("txt:", "").replace("\"", "");
                            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(getActivity(), text);
                            mDanmakuView.addDanmaToView(false, spannableString);
                        } else {

                            SpannableString spannableString = new SpannableString(message.getStringAttribute("nickName", "") + "赠送了" + message.getStringAttribute("propName", "") );
                            mDanmakuView.addDanmaToView(false, spannableString);
                        }

                    }
                    // Every message for this group is added to the list, whether or not it was
                    // drawn as danmaku.
                    receiveMessage(message, 6);
                }

                break;
            case EventDeliveryAck:
            case EventReadAck:
                Log.i("message", "接收成功2");
                break;
            case EventOfflineMessage:

                Log.i("message", "接收成功3");

                break;
            default:

                Log.i("message", "接收成功4");

                break;
        }
    }

    /**
     * Must run before onCreateView, because initView reads the act type from the bean and the
     * popups need the anchor layout. It also overwrites the play state.
     */
    public void setDanmaku(ActivityBean activityBean, MyDanmakuView mDanmakuView, long sysTime, boolean isPlay, LinearLayout mVideo_player_ll_parent) {
        this.mVideo_player_ll_parent = mVideo_player_ll_parent;
        this.mActivityBean = activityBean;
        this.mDanmakuView = mDanmakuView;
        this.sysTime = sysTime;
        this.isPlay = isPlay;
    }


    /**
     * Called after a successful charge. It sends a type 1 message whose content is the image file
     * name, then shows the gift banner with the gift image (the local copy when present), the
     * user's avatar and nickname, the recipient and the hot-value badge.
     */
    public void sendGift(final PropInfo.Prop prop, final int count) {
        String imageUrl = prop.getImage();
        String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        String path = Environment.getExternalStorageDirectory() + "/MyDownLoad/" + name;
        sendMessage(1, prop.getName(), name);
        File file = new File(path);
        if (file.exists()) {
            Glide.with(getActivity()).load(path).centerCrop().into(mIv_gift);
            ToastUtil.showTest("加载本地" + path);
        } else {
            Glide.with(getActivity()).load(imageUrl).centerCrop().into(mIv_gift);
        }

        UserBean userBean = UserInfoUtil.getUserBean();
        MyImageLoader.loadImage(getActivity(), userBean.getHeadUrl(), R.drawable.profile_head_avatar, mChat_iv_url, 2);
        mTv_gift_name.setText(userBean.getNickName());
        if (mActivityBean != null) {
            if (!TextUtils.isEmpty(mActivityBean.getMusicalName())) {
                mTv_gift.setText("送给" + mActivityBean.getMusicalName() + mProps.get(count).getName());
            } else if (!TextUtils.isEmpty(mActivityBean.getSponsorName())) {
                mTv_gift.setText("送给" + mActivityBean.getSponsorName() + mProps.get(count).getName());
            } else if (!TextUtils.isEmpty(mActivityBean.getKTVName())) {
                mTv_gift.setText("送给" + mActivityBean.getKTVName() + mProps.get(count).getName());
            }
        }
        int value = mProps.get(count).getHotValue();
        // Each key is unboxed and compared numerically with the hot value. Keys are unique, so at
        // most one badge is applied.
        for (Integer key : mMap.keySet()) {
            if (key == value) {
                mIv_value.setImageResource(mMap.get(key));
            }

        }
        // The banner slides in. One second after the slide ends, code 30 starts the fade, and the
        // end of the fade hides the banner. The listeners are set after the slide has started, but
        // its end callback comes later, so they still fire.
        mChat_gift.setVisibility(View.VISIBLE);
        mChat_gift.startAnimation(mTranslateAnimation);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                Message message = new Message();
                message.what = 30;
                chatHandler.sendMessageDelayed(message, 1000);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                mChat_gift.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });

    }

    /**
     * Parameters for statistic reports. Only "actid" is set, and it is overwritten before each
     * report.
     */
    private HashMap<String, String> Actmap = new HashMap<>();

    /**
     * Redraws the chat rows from the current data when the host activity restarts.
     */
    public void onActivityRestart() {
        try {
            if (mChatAdapter != null) {
                mChatAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            // Tapping the input closes the emoji panel and jumps to the newest message.
            case R.id.et_sendmessage:
                hideFaceLayout();
                mLv_chat.setSelection(0);
                break;
            case R.id.tv_sendmessage:
                Intent login = new Intent(getActivity(), LoginActivity.class);
                startActivity(login);
                break;
            // Needs a login token and opens LoginActivity otherwise. A second tap while the panel
            // is open closes it. Otherwise the keyboard is closed and the panel is shown 300 ms
            // later, with the list moved to the top.
            case R.id.btn_face:
                if (TextUtils.isEmpty(Constants.getToken())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (face_layout.isFaceVisable()) {
                    hideFaceLayout();
                    return;
                }
                if (mActivityBean != null) {
                    Actmap.put("actid", mActivityBean.getActivityId());
                    StatisticHelper.getInst().reportNow("ACD_CHE", Actmap);
                }
                mEt_sendmessage.requestFocus();
                closeSoftInputWindow();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (face_layout != null) {
                            face_layout.showFaceView();
                            mLv_chat.setSelection(0);
                        }

                    }
                }, 300);
                break;
            // This button serves both purposes. With empty input it opens the gift popup, and with
            // text it sends a comment. It first requires a token, hides the keyboard and the emoji
            // panel, and checks the network.
            case R.id.player_gift:
                if (TextUtils.isEmpty(Constants.getToken())) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                KeyboardUtils.hide(getActivity(), mEt_sendmessage);
                if (face_layout.isFaceVisable()) {
                    hideFaceLayout();
                }

                // Input made only of spaces is rejected. For example, "  " trims to length 0 while
                // its raw length is 2.
                if (mEt_sendmessage.getText().toString().trim().length() == 0 && mEt_sendmessage.getText().toString().length() > 0) {
                    ToastUtil.show("评论不能为空");
                    return;
                }

                if (!NetStatusUtil.isNetConnect()) {
                    ToastUtil.show("网络连接失败，请稍后再试");
                    return;
                }


                // An empty box opens the gift popup with the first gift highlighted. Otherwise the
                // trimmed text is sent as a type 0 comment.
                if (mEt_sendmessage.getText().toString().trim().length() == 0) {
                    if (mActivityBean != null) {
                        Actmap.put("actid", mActivityBean.getActivityId());
                        StatisticHelper.getInst().reportNow("ACD_CHG", Actmap);
                    }
                    showPopupWindow();
                    mGiftAdapter.setCurrentPosition(0);
                } else {
                    if (mEt_sendmessage.getText().length() > 0) {
                        if (mActivityBean != null) {
                            Actmap.put("actid", mActivityBean.getActivityId());
                            StatisticHelper.getInst().reportNow("ACD_CHES", Actmap);
                        }
                        hideFaceLayout();
                        sendMessage(0, "", mEt_sendmessage.getText().toString().trim());
                    }
                }

                break;
            case R.id.chat_tv_new_info:
                if (mActivityBean != null) {
                    Actmap.put("actid", mActivityBean.getActivityId());
                    StatisticHelper.getInst().reportNow("ACD_CH_N", Actmap);
                }
                mLv_chat.setSelection(0);
                mChat_tv_new_info.setVisibility(View.GONE);
                break;

            // A tap on the popup's outer layout closes it.
            case R.id.gift_ll_parent:
                if (mWindow != null) {
                    mWindow.dismiss();
                }
                break;
            case R.id.chat_but_gift:
                clickOpenGiftPop();
                break;
            // The recharge prompt's cancel button reports a statistic and closes the prompt.
            case R.id.pop_but_left:
                if (mActivityBean != null) {
                    Actmap.put("actid", mActivityBean.getActivityId());
                    StatisticHelper.getInst().reportNow("ACD_CHARGE_CA", Actmap);
                }
                PopupWindowUtils.dismiss();
                break;
            // The confirm button closes the prompt, then opens the recharge screen only when the
            // network is connected.
            case R.id.pop_but_right:
                if (mActivityBean != null) {
                    Actmap.put("actid", mActivityBean.getActivityId());
                    StatisticHelper.getInst().reportNow("ACD_CHARGE_OK", Actmap);
                }
                PopupWindowUtils.dismiss();
                if (!NetStatusUtil.isNetConnect()) {
                    ToastUtil.show("网络连接失败,请稍后再试");
                    return;
                }
                try {
                    Intent intent = new Intent(getActivity(), ReChargeActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Runs from the popup's confirm button, so mWindow has been built. It charges the selected
     * gift with GetChaoBiConsume, sending the prop's cb value as num together with the prop id,
     * activity id and token. Success shows and sends the gift. Any failure shows the recharge
     * prompt through code 50. Both paths reset count to 0.
     */
    private void clickOpenGiftPop() {
        mWindow.dismiss();
        if (mActivityBean != null) {
            Actmap.put("actid", mActivityBean.getActivityId());

            StatisticHelper.getInst().reportNow("ACD_CHGS", Actmap);
        }
        if (!NetStatusUtil.isNetConnect()) {
            ToastUtil.show("网络连接失败,请稍后再试");
        } else {
            if (count != -1) {
                final PropInfo.Prop prop = mProps.get(count);
                Map map = new HashMap<>();
                map.put("num", prop.getCb());
                map.put("propId", prop.getId());
                map.put("activityId", getActivity().getIntent().getStringExtra("activityId"));
                map.put("token", Constants.getToken());
                new GetChaoBiConsume(map, new OnPlayerListener() {
                    @Override
                    public void success(final Bundle bundle) {
                        try {
                            sendGift(prop, count);
                            count = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail() {
                        Message message = new Message();
                        message.what = 50;
                        chatHandler.sendMessage(message);
                        count = 0;
                    }
                }).run();
            }
        }
    }

    /**
     * Hides the keyboard tied to the input box's window. Errors are caught and printed.
     */
    private void closeSoftInputWindow() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEt_sendmessage.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the keyboard on the input box with SHOW_FORCED and then toggles it with the same
     * flag.
     */
    private void openSoftInputWindow() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            //开启软键盘
            imm.showSoftInput(mEt_sendmessage, InputMethodManager.SHOW_FORCED);

            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the list footer while the emoji panel closes, then makes it visible again 300 ms
     * later.
     */
    public void hideFaceLayout() {
        if (mItem_lv_chat != null) {
            mItem_lv_chat.mFooterLayout.setVisibility(View.INVISIBLE);
        }
        if (face_layout != null) {
            face_layout.hideFaceView();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mItem_lv_chat != null) {
                    mItem_lv_chat.mFooterLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 300);

    }

    /**
     * Reports false when the emoji layout has not been bound.
     */
    public boolean isFaceLayoutVisable() {
        if (face_layout != null) return face_layout.isFaceVisable();
        else return false;
    }

    /**
     * Enter, acted on at key-down, sends the trimmed text as a comment and consumes the event.
     * Input of spaces only is cleared with a toast. With an empty box the key is not consumed.
     */
    View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
            if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                KeyboardUtils.hide(getActivity(), mEt_sendmessage);
                if (mEt_sendmessage.getText().toString().trim().length() == 0 && mEt_sendmessage.getText().toString().length() > 0) {
                    ToastUtil.show("评论不能为空");
                    mEt_sendmessage.setText("");
                    return true;
                }

                if (mEt_sendmessage.getText().length() > 0) {
                    sendMessage(0, "", mEt_sendmessage.getText().toString().trim());
                    hideFaceLayout();
                    return true;  //处理了回车，事件不继续向下传递
                }
            }
            return false;
        }
    };

    /**
     * Used by the chat list's touch listener to close both the emoji panel and the keyboard.
     */
    public void hideFaceAndSoftInput() {
        hideFaceLayout();
        closeSoftInputWindow();
    }

    @Override
    public void onPause() {
        super.onPause();
        closeSoftInputWindow();
    }
}
