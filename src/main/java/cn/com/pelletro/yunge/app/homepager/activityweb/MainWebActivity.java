/*
 * Shows an activity's web page in a full-screen web screen, with back, share, like and refresh
 * buttons. The activity bean comes from the intent extras or, failing that, from a request by
 * activity id. Only once the bean is present does showActiivtyData read the like state, fetch a
 * share code, set the like icon and load a URL built from the token, nickname and optionvalue.
 * Like state lives in the setting service under a key built from uuid and activity id. onDestroy
 * compares it with the state read at start and broadcasts the adjusted count when it changed.
 */
package cn.com.pelletro.yunge.app.homepager.activityweb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.homepager.request.RequestActivityJpush;
import cn.com.pelletro.yunge.app.homepager.request.innerquery.QueryPraiseTask;
import cn.com.pelletro.yunge.app.manoeuvre.ShareBean;
import cn.com.pelletro.yunge.app.manoeuvre.SharePopUpWindow;
import cn.com.pelletro.yunge.app.mine.UserInfo;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.mine.bean.UserBean;
import cn.com.pelletro.yunge.app.mine.userutil.UserInfoUtil;
import cn.com.pelletro.yunge.app.startup.BaseWebFullLayoutActivity;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.LoggerUtil;
import cn.com.pelletro.yunge.app.util.MyInterger;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.ToastUtil;

import com.coyotelib.core.setting.ISettingService;
import com.coyotelib.core.sys.CoyoteSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainWebActivity extends BaseWebFullLayoutActivity {

    /**
     * Null until it is read from the extras or the request's callback sets it; the share and like
     * clicks check for null before using it.
     */
    private ActivityBean activityBean;
    private SharePopUpWindow sharePopUpWindow;
    private View shareLayout;
    private ISettingService iss;
    private String uuid;
    private String optionvalue;//活动标签
    private String shopUrl;//商铺URL
    /**
     * Read once in initOtherData and compared in onDestroy to decide whether a count-change
     * broadcast is needed.
     */
    private boolean isStartPraise = false;//进入页面时的点赞状态
    /**
     * Filled asynchronously by getShareCode and only fetched when codepass is 1 and the user is
     * logged in, so it may still be null when sharing.
     */
    private String shareCode;//分享码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The alpha part is 00, so the status bar tint is fully transparent.
        tintManager.setStatusBarTintColor(Color.parseColor("#00FFFFFF"));
        // Must run before initBundleData, because showActiivtyData, possibly called from there,
        // reads iss and uuid.
        initWebActivity();
        initOnClick();
        initBundleData();
        // Only true when the bean came from the extras; otherwise the request callback calls
        // showActiivtyData later.
        if (null != activityBean) {
            showActiivtyData();
        }
    }

    /**
     * 设置点击事件
     */
    private void initOnClick() {
        ib_back.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_like.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
    }

    /**
     * 获取传递参数
     */
    private void initBundleData() {

        try {
            Bundle bundle = getIntent().getExtras();

            if (null != bundle && bundle.containsKey("activityBean")) {
                activityBean = (ActivityBean) bundle.get("activityBean");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != activityBean) {
            return;
        }

        //解析Jpush 参数,通过活动id 获取数据

        try {
            //活动id
            String activityId = getIntent().getStringExtra("activityId");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("activityId", activityId);
            String token = Constants.getToken();

            if (!token.isEmpty()) {
                hashMap.put("token", token);
            }

            // Asynchronous: the screen stays without data until the callback sets activityBean.
            requestDateAboutJpush(hashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 展示活动相关数据内容
     */
    private void showActiivtyData() {
        initOtherData();
        initSharePop();
        initPraise();
        showNetData();
    }

    /**
     * 展示网页相关数据
     */
    private void showNetData() {
        if (NetStatusUtil.isNetConnect()) {
            netlv_networkerror.setVisibility(View.GONE);
            loadWebUrl();
        } else {
            // The error view is made focusable and clickable so its refresh control can take
            // clicks, which onClick turns into a reload.
            netlv_networkerror.setVisibility(View.VISIBLE);
            netlv_networkerror.setFocusable(true);
            netlv_networkerror.setClickable(true);
        }
    }

    /**
     * 加载活动网页
     */
    private void loadWebUrl() {
        // Rebuilds shopUrl from the current token, nickname and optionvalue, and loads it.
        createShopUrl();
        normalWebView.loadUrl(shopUrl);
    }

    /**
     * 组装Url
     */
    private void createShopUrl() {
        // For token "t", nickname "n" and optionvalue "v" the map is {uid=t, userName=n,
        // optionvalue=v}; empty values are left out, and userName is added only when there is a
        // token and a user bean.
        HashMap<String, String> urlhashMap = new HashMap<>();

        try {
            String token = Constants.getToken();

            if (!TextUtils.isEmpty(token)) {
                urlhashMap.put("uid", token);
                UserBean user = UserInfoUtil.getUserBean();
                if (user != null) {
                    String name = user.getNickName();
                    urlhashMap.put("userName", name);
                }
            }

            if (!TextUtils.isEmpty(optionvalue)) {
                urlhashMap.put("optionvalue", optionvalue);
            }

            shopUrl = ActivityUtil.getEnCoderUrl(activityBean.getHtmlUrl(), urlhashMap);
        } catch (Exception e) {
            // On failure shopUrl keeps its earlier value, the raw HTML URL set in initOtherData.
            e.printStackTrace();
        }
    }


    /**
     * 初始化点赞样式
     */
    private void initPraise() {
        //初始化点赞样式
        if (UserInfo.isLogin()) {
            //获取当前点赞状态
            boolean isPraise = ActivityUtil.isCurrentStartPraise(iss, uuid,
                    activityBean.getActivityId());
            // Reached only when logged in; otherwise the icon is left as the layout set it.
            if (isPraise) {
                ib_like.setImageResource(R.drawable.activity_like_icon_btn_s_after);
            } else {
                ib_like.setImageResource(R.drawable.activity_like_icon_btn_before);
            }
        }
    }


    /**
     * 分享弹框初始化
     */
    private void initSharePop() {
        shareLayout = LayoutInflater.from(MainWebActivity.this).inflate(R.layout.activity_layout_pre_share, null);
        sharePopUpWindow = new SharePopUpWindow(MainWebActivity.this, shareLayout, 0);
    }

    /**
     * 初始化页面其他数据
     */
    private void initOtherData() {
        //获取是否点赞状态
        isStartPraise = ActivityUtil.isCurrentStartPraise(iss, uuid,
                activityBean.getActivityId());
        //获取分享码
        if (activityBean.getCodepass() == 1 && Constants.getLoginState()) {
            // When not logged in, the share button sends the user to login with code 200, and
            // onActivityResult fetches the code on return.
            getShareCode();
        }
        // A first value only; loadWebUrl replaces it with the URL built by createShopUrl.
        shopUrl = activityBean.getHtmlUrl();
        optionvalue = activityBean.getOptionvalue();
    }

    /**
     * 获取分享码
     */
    private void getShareCode() {
        ActivityUtil.getShareCode(activityBean.getActivityId(), new ActivityCallBack() {
            @Override
            public void requstFinish(Object result) {
                shareCode = ((String) result);
            }
        });
    }

    /**
     * 网络获取消息通知的活动数据
     *
     * @param map http请求参数
     */
    private void requestDateAboutJpush(HashMap<String, String> map) {

        RequestActivityJpush requestActivityJpush = new RequestActivityJpush(context, map);
        requestActivityJpush.start(new BaseRequest.RequestCallBack() {
            @Override
            public void onLoaderFinish(Map<String, ?> result) {
                // Only the first bean of the list is used; an empty list leaves activityBean null
                // and nothing is shown, as does onLoaderFail, which does nothing.
                List<ActivityBean> activityBeanList = (List<ActivityBean>) result.get("data");

                if (activityBeanList.size() > 0) {
                    activityBean = activityBeanList.get(0);
                    LoggerUtil.e("requestDateAboutJpush.." + activityBeanList.toString());
                    showActiivtyData();
                }
            }

            @Override
            public void onLoaderFail() {

            }
        });
    }


    /**
     * 获取其他数据
     */
    private void initWebActivity() {
        // iss and uuid together give the like-state key read by initOtherData, initPraise and
        // onDestroy.
        iss = (ISettingService) CoyoteSystem.getCurrent().getService(ISettingService.class);
        uuid = UserInfo.getUUID();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                //退出此页面
                goBack();
                break;

            case R.id.ib_share:
                // Opened by id, the event may not have come yet: nothing to share.
                if (activityBean == null) {
                    break;
                }
                // Activities with codepass 1 need a logged-in user for sharing, since their share
                // URL carries the share code.
                if (activityBean.getCodepass() == 1 && !Constants.getLoginState()) {
                    toLogin();
                } else {
                    shareActivityToOther();
                }

                break;

            case R.id.ib_like:
                if (activityBean == null) {
                    break;
                }
                if (NetStatusUtil.isNetConnect()) {
                    likePressed();
                } else {
                    ToastUtil.show("网络连接失败，请稍后再试");
                }

                break;

            case R.id.tv_refresh:
                // Opened offline, the page was never loaded, so the base's reload would show
                // nothing: the page is loaded as it would have been online.
                if (NetStatusUtil.isNetConnect() && activityBean != null) {
                    showNetData();
                    return;
                }
                break;

        }

        // Every other click, handled above or not, is also passed to the base class.
        super.onClick(v);
    }

    /**
     * 点赞
     */
    private void likePressed() {
        // When not logged in, login starts with code 100, and onActivityResult re-queries the like
        // state afterwards.
        if (UserInfo.isLogin()) {
            getPraise();
        } else {
            //未登录，打开登录登录界面
            Intent intent = new Intent(MainWebActivity.this, LoginActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    private void toLogin() {
        Intent intent = new Intent(MainWebActivity.this, LoginActivity.class);
        startActivityForResult(intent, 200);
    }

    /**
     * 分享功能
     */
    private void shareActivityToOther() {
        try {

            if (null == sharePopUpWindow) {
                initSharePop();
            }

            ShareBean shareBean = new ShareBean();

            shareBean.setShareTitle(activityBean.getActivityTheme());
            shareBean.setShareContent(activityBean.getShareTitle());
            // The share URL is built from the bean and shareCode, which may still be null here.
            String activityShareUrl = ActivityUtil.getActiivtyShareUrl(activityBean, shareCode);

            shareBean.setShareUrl(activityShareUrl);
            shareBean.setShareImageResource(R.drawable.ic_launch);

            sharePopUpWindow.showAtLocation(ll_back_ground, shareBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取点赞
     */
    private void getPraise() {
        // The callback reacts only to Integer results; any other result leaves the stored state
        // and the icon unchanged.
        QueryPraiseTask queryPraiseTask = new QueryPraiseTask(activityBean.getActivityId(), new ActivityCallBack() {
            @Override
            public void requstFinish(Object result) {
                if (null != result && (result instanceof Integer)) {
                    changePraiseStatusFromNet(MyInterger.parseInt(result.toString()));
                }
            }
        });
        queryPraiseTask.run();
    }

    /**
     * 根据服务器返回结果，改变点赞结果
     */
    private void changePraiseStatusFromNet(int praiseStatus) {
        try {
            String currentPraiseKey = ActivityUtil.getCurrentPraiseKey(uuid, activityBean.getActivityId());
            // The stored value is true only for status 1 with a non-empty uuid, while the icon
            // below follows the status alone.
            boolean isPraised = praiseStatus == 1 && !TextUtils.isEmpty(uuid);
            iss.setBoolean(currentPraiseKey, isPraised);
            //更新点赞UI界面
            if (praiseStatus == 1) {
                ib_like.setImageResource(R.drawable.activity_like_icon_btn_s_after);
            } else {
                ib_like.setImageResource(R.drawable.activity_like_icon_btn_before);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload with a title: an empty URL shows a toast naming the title instead of opening the
     * page.
     */
    protected void showNormalWebView(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("没有" + title + "链接");
        } else {
            Intent intent = new Intent(this, NomalWebActivity.class);
            intent.putExtra("showUrl", url);
            intent.putExtra("showTitle", title);
            intent.putExtra("activityBean", activityBean);
            startActivity(intent);
        }
    }

    @Override
    protected void showNormalWebView(String url) {
        Intent intent = new Intent(this, NomalWebActivity.class);
        intent.putExtra("showUrl", url);
        intent.putExtra("activityBean", activityBean);
        startActivity(intent);
    }

    @Override
    protected void goBack() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After login the uuid is read again because the like key depends on it; then the state is
        // queried and, for activityPhotoPass 1, the page is reloaded so its URL carries the new
        // token and nickname.
        if (requestCode == 100) {//点赞
            if (Constants.getLoginState()) {
                uuid = UserInfo.getUUID();
                getPraise();
                if (activityBean.getActivityPhotoPass() == 1) {
                    loadWebUrl();
                }

            }
        } else if (requestCode == 200) {//分享页面
            if (Constants.getLoginState()) {
                getShareCode();
            }
        } else if (requestCode == 101) {
            loadWebUrl();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在退出时，发送广播
        sendDestroyPraiseChangeListener();
    }

    private void sendDestroyPraiseChangeListener() {
        // If the bean never arrived, the exception is caught and no broadcast is sent.
        try {
            //返回当前点赞状态
            boolean isCurrentPraise = ActivityUtil.isCurrentStartPraise(iss, uuid,
                    activityBean.getActivityId());
            if (isStartPraise != isCurrentPraise) {
                // For example, not liked at start, liked now, count 5: the count becomes "6" and
                // praise becomes 1; the reverse case gives "4" and 0.
                activityBean.setActivityPraiseCount(activityBean.getActivityPraiseIntCount()
                        + (isCurrentPraise ? 1 : -1) + "");
                activityBean.setPraise(isCurrentPraise ? 1 : 0);
                Intent intent = new Intent();
                intent.setAction("cn.com.pelletro.yunge.app.homepager.bean.activityBeanCountChange");
                intent.putExtra("activityBean", activityBean);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onToNomalWebView(String url) {
        // Unlike showNormalWebView, this passes no activityBean extra.
        Intent intent = new Intent(context, NomalWebActivity.class);
        intent.putExtra("showUrl", url);
        startActivity(intent);
    }


}
