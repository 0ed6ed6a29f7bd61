/*
 * Shows a web page in a portrait activity whose title bar buttons and background depend on the
 * kind of page loaded, and reports stay time and like presses to statistics. onCreate wires the
 * views, reads the URL, title and ActivityBean from the intent, then sets up the title, scroll
 * fading, share popup and network state before loading the page. Each navigation reruns
 * initSpaceTitle, which recomputes titleType; scrollTo and the click handlers read it. A like goes
 * through a login check and QueryPraiseTask, then the updated bean is broadcast. A nested chrome
 * client switches to landscape full screen while a custom (video) view is shown.
 */
package cn.com.pelletro.yunge.app.homepager.activityweb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.homepager.HtmlToMainActivityUtil;
import cn.com.pelletro.yunge.app.homepager.WebType;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.homepager.request.innerquery.QueryPraiseTask;
import cn.com.pelletro.yunge.app.manoeuvre.ShareBean;
import cn.com.pelletro.yunge.app.manoeuvre.SharePopUpWindow;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.startup.BaseWebFullLayoutActivity;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.MyInterger;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.pelletro.yunge.app.util.ToastUtil;

import com.coyotelib.app.ui.widget.HAWebView;

import java.util.HashMap;

/**
 * Activity that hosts normalWebView and reacts to its navigation, scroll and click callbacks.
 */
public class NomalWebActivity extends BaseWebFullLayoutActivity {
    private String showUrl = "";
    private String showTitle;
    private ActivityBean activityBean;
    private int titleType = 0;//0 不显示右侧按钮    1 显示分享    2显示分享、点赞
    /**
     * Set on every onResume and read in onPause to compute the stay time in milliseconds.
     */
    private long mStartPlayTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initView();
        // Resets the bar to a plain title with share and like hidden; initBundle then reapplies
        // the page-specific layout through initSpaceTitle.
        showNomalTitle();
        initBundle();
        initTitleAlphe();
        initShare();
        // Must run after initBundle, which guarantees activityBean and showUrl are non-null; both
        // are dereferenced here without checks.
        initNetState();
        initCallBack();
    }

    private void initView() {
        normalWebView.setVisibility(View.VISIBLE);
        normalWebView.setOnLoadUrlAndGoBackListen(this);
        ib_back.setOnClickListener(this);
        ib_like.setOnClickListener(this);
        ib_share.setOnClickListener(this);
        ib_share.setClickable(true);
        tv_refresh.setOnClickListener(this);
    }

    private void initCallBack() {
        normalWebView.setWebChromeClient(new MyWebChromeClient());
    }

    private void initNetState() {
        if (NetStatusUtil.isNetConnect()) {
            netlv_networkerror.setVisibility(View.GONE);
            // With no URL extra and a bean that has no activity id, the bean's html URL is used
            // instead.
            if (TextUtils.isEmpty(showUrl) && TextUtils.isEmpty(activityBean.getActivityId())) {
                showUrl = activityBean.getHtmlUrl();
            }
            // The check is a plain substring test, so any URL already containing "uid" anywhere is
            // loaded unchanged; otherwise the login token is added as the uid parameter.
            if (Constants.getLoginState() && !showUrl.contains("uid")) {
                HashMap<String, String> urlhashMap = new HashMap<String, String>();
                urlhashMap.put("uid", Constants.getToken());
                showUrl = ActivityUtil.getEnCoderUrl(showUrl, urlhashMap);
            }
            normalWebView.loadUrl(showUrl);
        } else {
            // Nothing is loaded here; the refresh button or onNetworkConnectChanged calls this
            // method again later.
            netlv_networkerror.setVisibility(View.VISIBLE);
        }
    }

    private void initShare() {
        share_layout = View.inflate(getApplicationContext(), R.layout.activity_layout_pre_share, null);
        sharePopUpWindow = new SharePopUpWindow(context, share_layout);
    }

    protected void showNomalTitle() {
        rl_title.setVisibility(View.VISIBLE);
        ib_back.setImageResource(R.drawable.nav_bank_white);
        iv_title_bg.setAlpha(1.0f);
        ib_like.setVisibility(View.GONE);
        ib_share.setVisibility(View.GONE);
        tv_activty_title.setVisibility(View.VISIBLE);
    }

    private void initTitleAlphe() {
        normalWebView.setOnScrollChangedCallback(new HAWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int dx, int y) {
                scrollTo(y);
            }
        });
    }

    /**
     * The y argument is ignored; the view's own scroll offset is read instead. Types 0 and 1 keep
     * a solid bar. Type 2 fades the bar in over the first 300 px: at 20 px the alpha is 0.067, so
     * the gradient drawable is shown at full opacity; at 150 px it is 0.5, which sets isStart; at
     * 600 px it is 2, clamped to 1.
     */
    private void scrollTo(int y) {
        int scrollY = normalWebView.getScrollY();
        if (titleType <= 1) {
            showSpaceView();
            iv_title_bg.setBackgroundResource(R.color.color_notification_bar);
        } else {
            clearNotificationBarColor();
            float alpha = scrollY * 1.0f / 300;
            if (scrollY < 10) {
                isStart = false;
            }
            if (alpha > 0.1) {
                iv_title_bg.setBackgroundResource(R.color.color_notification_bar);
            }
            if (alpha < 0.1) {
                iv_title_bg.setBackgroundResource(R.drawable.activity_top_black_bg_after);
                iv_title_bg.setAlpha(1.0f);
            } else {
                if (alpha < 0.5) {
                    isStart = false;
                } else if (alpha >= 0.5) {
                    isStart = true;
                }
                if (alpha >= 1) {
                    alpha = 1;
                }
                iv_title_bg.setAlpha(alpha);
            }
        }
    }

    /**
     * After this runs, showUrl is never null (at worst an empty string) and activityBean is never
     * null (at worst an empty bean).
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("showUrl")) {
            showUrl = bundle.getString("showUrl");
        }
        if (bundle != null && bundle.containsKey("showTitle")) {
            showTitle = bundle.getString("showTitle");
        }
        if (showUrl == null) {
            showUrl = "";
        }
        if (bundle != null && bundle.containsKey("activityBean")) {
            activityBean = (ActivityBean) bundle.get("activityBean");
        }
        if (activityBean == null) {
            activityBean = new ActivityBean();
        }
        initSpaceTitle(showUrl);
    }

    /**
     * Returns the text between "activity_index_" (15 characters, hence the +15) and "_new.html",
     * or null when either marker is missing. For ".../activity_index_42_new.html" this gives "42".
     * If "_new.html" comes before the pattern, substring throws; the exception is caught and null
     * is returned.
     */
    private String parseNewId(String loadUrl) {
        String pattern = "activity_index_";
        int i = 0, j = 0;
        String targetString = null;
        try {
            if (!TextUtils.isEmpty(loadUrl)) {
                i = loadUrl.indexOf(pattern);
                j = loadUrl.indexOf("_new.html");
                if (i >= 0 && j >= 0) {
                    targetString = loadUrl.substring(i + 15, j);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return targetString;
    }

    @Override
    protected void goBack() {
        if (normalWebView.canGoBack()) {
            normalWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void loadUrl(WebHistoryItem cirrentItem, String currentUrl, int backOrForwardStepCount) {
        super.loadUrl(cirrentItem, currentUrl, backOrForwardStepCount);
        initSpaceTitle(currentUrl);
        normalWebView.refreshWebData();
    }

    /**
     * Sets the text title, then derives titleType from the page type: 1 or 2 shows share, 2 also
     * hides the text title and space view and shows like. scrollTo is applied right away so the
     * background matches the current scroll before the user scrolls.
     */
    private void initSpaceTitle(String url) {
        tv_activty_title.setText(getUrlTitle(url));
        WebType webType = ActivityUtil.getWebType(url, activityBean);
        titleType = ActivityUtil.getTitleType(webType);
        if (titleType > 0) {
            ib_share.setVisibility(View.VISIBLE);
        } else {
            ib_share.setVisibility(View.GONE);
        }
        if (titleType > 1) {
            tv_activty_title.setVisibility(View.INVISIBLE);
            hideSpaceView();
        } else {
            showSpaceView();
            tv_activty_title.setVisibility(View.VISIBLE);
        }
        scrollTo(normalWebView.getScrollY());
        if (titleType == 2) {
            ib_like.setVisibility(View.VISIBLE);
            // The like drawable's level mirrors the bean's praise flag, 1 liked and 0 not, the
            // same levels changePraiseStatusFromNet sets.
            ib_like.getDrawable().setLevel(activityBean.getPraise());
        } else {
            ib_like.setVisibility(View.GONE);
        }
    }

    /**
     * An empty URL gives "". Otherwise the WebView's current page title is preferred, and the
     * title is parsed from the URL only when the page has none.
     */
    private String getUrlTitle(String url) {
        return TextUtils.isEmpty(url) ?
                "" : !TextUtils.isEmpty(normalWebView.getTitle()) ?
                normalWebView.getTitle() : parseTitle(url);
    }

    private String getCurrentUrlTitle() {
        String url = "";
        try {
            // When the history is empty, getCurrentItem returns null and the chained call throws;
            // the catch leaves url as "", so the title is "".
            url = normalWebView.copyBackForwardList().getCurrentItem().getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = url == null ? "" : url;
        return getUrlTitle(url);
    }

    private String getCurrentUrl() {
        String url = "";
        try {
            // Same lookup as getCurrentUrlTitle, returning the raw URL with "" when no history
            // item exists.
            url = normalWebView.copyBackForwardList().getCurrentItem().getUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = url == null ? "" : url;
        return url;
    }

    @Override
    public void goBack(WebHistoryItem currentItem, String currentUrl, int indexStep) {
        super.goBack(currentItem, currentUrl, indexStep);
        initSpaceTitle(currentUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_share:
                // Sharing needs a token; without one the login screen opens and the share is not
                // retried afterwards.
                if (TextUtils.isEmpty(Constants.getToken())) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    shareActivity();
                }
                break;
            case R.id.ib_back:
                goBack();
                break;
            case R.id.tv_refresh:
                if (!NetStatusUtil.isNetConnect()) {
                    ToastUtil.show(R.string.connectfailtoast);
                } else {
                    initNetState();
                }
                break;
            case R.id.ib_like:
                if (activityBean != null) {
                    // The map is shared with the stay report of onPause: a like has no stay time.
                    Actmap.remove("staytime");
                    Actmap.put("actid", activityBean.getActivityId());
                    StatisticHelper.getInst().reportNow("ACD_PR", Actmap);
                }
                if (!NetStatusUtil.isNetConnect()) {
                    ToastUtil.show(R.string.connectfailtoast);
                } else {
                    likePressed();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Builds the share content from the current history entry rather than showUrl, so it follows
     * navigation inside the WebView. Any exception is caught and the popup is simply not shown.
     */
    private void shareActivity() {
        try {
            ShareBean shareBean = new ShareBean();
            String url = getCurrentUrl();
            shareBean.setShareTitle(getUrlTitle(url));
            if (!TextUtils.isEmpty(url) && url.contains("uid")) {
                // Cuts the URL at the first "uid" so the token is not shared: "a.html?x=1&uid=T"
                // becomes "a.html?x=1&".
                url = url.substring(0, url.indexOf("uid"));
            }
            shareBean.setShareUrl(url);
            shareBean.setShareImageResource(R.drawable.ic_launch);
            WebType webType = ActivityUtil.getWebType(url, activityBean);

            if (webType == WebType.musical) {
                shareBean.setShareContent(activityBean.getMusicalShareContent());
            } else if (webType == WebType.sponsor) {
                shareBean.setShareContent(activityBean.getSponsorShareContent());
            } else if (webType == WebType.lotteryActivity) {
                // Lottery pages share the bean's own share URL and replace the stripped current
                // URL.
                shareBean.setShareUrl(activityBean.getShareUrl());
                shareBean.setShareContent(activityBean.getShareTitle());
            } else {
                shareBean.setShareContent(activityBean.getShareTitle());
            }
            // initShare runs in onCreate, so this only matters if the popup reference was cleared
            // later.
            if (sharePopUpWindow == null) {
                initShare();
            }
            sharePopUpWindow.showAtLocation(fl_base_content, shareBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String parseTitle(String url) {
        return super.parseTitle(url);
    }

    @Override
    protected void loadNewPage(String url) {
        String activityId = parseNewId(url);
        if (!TextUtils.isEmpty(activityId)) {
            HtmlToMainActivityUtil.toMainWebActivity(context, activityId, 5);
        }
    }

    @Override
    public void onToNomalWebView(String url) {
        normalWebView.loadUrl(url);
    }

    @Override
    public void onNetworkConnectChanged(boolean isConnected) {
        super.onNetworkConnectChanged(isConnected);
        // Reloads only while the error view is visible, so a page that already loaded is not
        // reloaded each time the connection changes.
        if (isConnected && netlv_networkerror.getVisibility() == View.VISIBLE) {
            initNetState();
        }
    }

    private void likePressed() {
        if (Constants.getLoginState()) {
            getPraise();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            // The ib_like view id doubles as the request code; onActivityResult replays the click
            // when login returns RESULT_OK.
            startActivityForResult(intent, R.id.ib_like);
        }
    }

    private void getPraise() {
        // Only an Integer result changes state; null or any other type leaves the like state
        // untouched.
        ActivityCallBack activityCallBack = new ActivityCallBack() {
            @Override
            public void requstFinish(Object result) {
                if (null == result) {
                    return;
                }
                if (result instanceof Integer) {
                    changePraiseStatusFromNet(MyInterger.parseInt(result.toString()));
                }
            }
        };
        QueryPraiseTask queryPraiseTask = new QueryPraiseTask(activityBean.getActivityId(), activityCallBack);
        // run() is called directly, so the task executes on the calling thread rather than through
        // a thread or executor.
        queryPraiseTask.run();
    }

    private void changePraiseStatusFromNet(int praiseStatus) {
        try {
            // Status 1 means liked: the level becomes 1 and the count goes up by one; any other
            // value sets level 0 and lowers the count by one.
            if (praiseStatus == 1) {
                ib_like.getDrawable().setLevel(1);
                activityBean.setActivityPraiseCount(activityBean.getActivityPraiseIntCount() + 1 + "");
                activityBean.setPraise(1);
            } else {
                ib_like.getDrawable().setLevel(0);
                activityBean.setActivityPraiseCount(activityBean.getActivityPraiseIntCount() - 1 + "");
                activityBean.setPraise(0);
            }
            // Other screens get the updated bean through the broadcast sent here.
            sendDestroyPraiseChangeListener();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Created in initShare and reused for every share; shareActivity recreates it if it is null.
     */
    private SharePopUpWindow sharePopUpWindow;
    private View share_layout;

    /**
     * 发出广播
     */
    private void sendDestroyPraiseChangeListener() {
        try {
            // A bean with no activity id, such as the empty one initBundle creates, is never
            // broadcast.
            if (!TextUtils.isEmpty(activityBean.getActivityId())) {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //初次点击点赞
                case R.id.ib_like:
                    ib_like.performClick();
                    break;
            }
        }
    }

    /**
     * Swaps the WebView for the page's full-screen custom view and back, keeping the callback so
     * the page can be told when that view closes.
     */
    final class MyWebChromeClient extends WebChromeClient {
        private CustomViewCallback customViewCallback;

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            //调用地理位置通知
            callback.invoke(origin,true,false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Kept so onHideCustomView can tell the WebView that the custom view was dismissed.
            this.customViewCallback = callback;
            normalWebView.setVisibility(View.GONE);
            video.setVisibility(View.VISIBLE);
            video.addView(view);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setFullScreen();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        private void setFullScreen() {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        @Override
        public void onHideCustomView() {
            // Undoes onShowCustomView in reverse: notify the page, restore portrait and the window
            // flags, show the WebView, then empty the video container.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();//让客户端隐藏自定义视图的地方
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            quitFullScreen();
            normalWebView.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);
            video.removeAllViews();
        }

        private void quitFullScreen() {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears only the full-screen bit and keeps the other window flags;
            // FLAG_LAYOUT_NO_LIMITS is cleared too.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

    }

    /**
     * Shared by the like report (actid only) and the stay report (actid and staytime).
     */
    private HashMap<String, String> Actmap = new HashMap<String, String>();

    @Override
    protected void onResume() {
        super.onResume();
        mStartPlayTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long endPlayTime = System.currentTimeMillis();
        // For example, resumed at 1000 ms and paused at 6000 ms gives a stay time of "5000" ms.
        long staytime = endPlayTime - mStartPlayTime;
        if (activityBean != null) {
            Actmap.put("actid", activityBean.getActivityId());
            Actmap.put("staytime", "" + staytime);
            StatisticHelper.getInst().reportNow("ACT_STAY", Actmap);
        }
    }

}
