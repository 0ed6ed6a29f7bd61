/*
 * Helpers for activity web pages. They build praise-setting keys and read them from a settings
 * service, fetch a share code over the network, add query parameters to URLs, and map a page URL
 * to a WebType and a title style. getActiivtyShareUrl collects plain and encoded parameters from
 * the bean and passes them to the three-argument getEnCoderUrl. That method runs one StringBuffer
 * through getStringBuffer, so the first parameter gets the '?' or '&' prefix and later ones get
 * '&'. getShareCode is asynchronous and reports only through ActivityCallBack, and it never
 * reports on failure.
 */
package cn.com.pelletro.yunge.app.homepager.activityweb;

import android.text.TextUtils;

import cn.com.pelletro.yunge.app.debuginfo.DebugDefine;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.homepager.WebType;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.homepager.request.RequestShareCode;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.LoggerUtil;

import com.coyotelib.core.setting.ISettingService;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ActivityUtil {


    private static final String KEY_PRE_PRAISE = "key_pre_praise_";

    private static final String DEFAULT_CHAR_SET = "utf-8";// 默认字符集

    /**
     * 获取当前的key
     *
     * @param uuid
     */
    public static String getCurrentPraiseKey(String uuid, String cinemaNo) {
        // When either part is empty, the key stays the literal text "null", so all such calls
        // share one key. For example, uuid "u1" and cinemaNo "7" give key_pre_praise_u1_7.
        String key = "null";
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(cinemaNo)) {
            key = new StringBuilder()
                    .append(KEY_PRE_PRAISE).append(uuid).append("_")
                    .append(cinemaNo)
                    .toString();
        }
        return key;
    }

    /**
     * 读取当前key保存的点赞状态
     *
     * @param iss
     */
    public static boolean isCurrentStartPraise(ISettingService iss, String uuid, String cinemaNo) {
        if (iss != null) {
            // A key with no stored value reads as false, the same result as a null service or a
            // null id.
            if (uuid != null && cinemaNo != null) {
                String key = getCurrentPraiseKey(uuid, cinemaNo);
                return iss.getBoolean(key, false);
            }
        }
        return false;
    }

    /**
     * 获取分享code参数
     *
     * @param activityId
     * @param activityCallBack
     */
    public static void getShareCode(String activityId, final ActivityCallBack activityCallBack) {
        // 请求分享
        if (!TextUtils.isEmpty(activityId)) {
            // The request parameters are the token from Constants and the activity id.
            String token = Constants.getToken();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("token", token);
            hashMap.put("activityId", activityId);
            RequestShareCode requestShareCode = new RequestShareCode(hashMap);
            requestShareCode.start(new BaseRequest.RequestCallBack() {
                public String shareCode;

                @Override
                public void onLoaderFinish(Map<String, ?> result) {
                    try {
                        // The code comes from the result's data entry. If data is not a String,
                        // the cast throws ClassCastException, the catch handles it, and the
                        // callback is not called.
                        if (result != null && result.containsKey("data")) {
                            Object data = result.get("data");
                            if (data != null) {
                                shareCode = (String) data;
                                LoggerUtil.e("shareCode:" + shareCode);
                                if (shareCode != null) {
                                    if (activityCallBack != null) {
                                        activityCallBack.requstFinish(shareCode);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Failure is ignored, so the caller gets no notice when the request fails.
                @Override
                public void onLoaderFail() {

                }
            });
        }
    }


    /**
     * 获得编码的url
     *
     * @param orginUrl      原始的url
     * @param encodeParams  需要编码的参数
     */
    public static String getEnCoderUrl(String orginUrl,
                                       HashMap<String, String> encodeParams) {
        // A null or empty URL returns an empty string, not null.
        if (TextUtils.isEmpty(orginUrl)) {
            return "";
        } else {
            String value;
            StringBuffer stringBuffer = null;
            //编码后的
            if (encodeParams != null) {
                // HashMap iteration order is unspecified, so the order of parameters in the result
                // may vary.
                Set<String> encoderKeys = encodeParams.keySet();
                Iterator<String> encoderIterator = encoderKeys.iterator();
                String key;
                while (encoderIterator.hasNext()) {
                    key = encoderIterator.next();
                    value = encodeParams.get(key);

                    // If encoding throws, the raw value is kept. A null value is appended as the
                    // text "null".
                    if (value != null) {
                        try {
                            value = URLEncoder.encode(value, DEFAULT_CHAR_SET);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The prefix depends on the original URL: '?' if it has none, nothing if it
                    // ends with '?', and '&' otherwise. For example, a.html?x=1 with {k:"a b"}
                    // becomes a.html?x=1&k=a+b.
                    if (stringBuffer == null) {
                        stringBuffer = new StringBuffer();
                        if (!orginUrl.contains("?")) {
                            stringBuffer.append("?");
                        } else {
                            if (!orginUrl.endsWith("?")) {
                                stringBuffer.append("&");
                            }

                        }
                    } else {
                        stringBuffer.append("&");
                    }
                    stringBuffer.append(key).append("=").append(value);
                }
                // An empty map leaves the buffer null, so the URL is returned unchanged.
                if (stringBuffer != null) {
                    orginUrl = orginUrl + stringBuffer.toString();
                }
            }
            return orginUrl;
        }
    }


    /**
     * 获得编码的url
     *
     * @param orginUrl      原始的url
     * @param params        不编码的参数
     * @param encodeParams  需要编码的参数
     */
    public static String getEnCoderUrl(String orginUrl,
                                       HashMap<String, String> params, HashMap<String, String> encodeParams) {
        if (TextUtils.isEmpty(orginUrl)) {
            return "";
        } else {
            // One buffer serves both maps, so the '?' or '&' prefix is chosen once, before the
            // first parameter of whichever map has an entry first.
            StringBuffer stringBuffer = null;//两类参数共用的拼接
            if (params != null) {//不需要编码
                // Plain parameters are appended before encoded ones.
                stringBuffer = getStringBuffer(orginUrl, params, stringBuffer, false);
            }
            if (encodeParams != null) {//需要编码
                stringBuffer = getStringBuffer(orginUrl, encodeParams, stringBuffer, true);
            }

            if (stringBuffer != null) {
                orginUrl = orginUrl + stringBuffer.toString();
            }
            return orginUrl;
        }
    }

    /**
     * 获取将参数拼成url
     *
     * @param orginUrl
     * @param params
     * @param stringBuffer
     */
    private static StringBuffer getStringBuffer(String orginUrl, HashMap<String, String> params, StringBuffer stringBuffer, boolean isEnceder) {
        // Extends the buffer passed in and returns it. A null buffer is created at the first entry
        // using the prefix rule, so an empty map returns the input buffer unchanged, which may be
        // null.
        String value;
        Set<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            value = params.get(key);
            // Only values flagged for encoding are URL-encoded as UTF-8; plain values are appended
            // as they are.
            if (value != null && isEnceder) {
                try {
                    value = URLEncoder.encode(value, DEFAULT_CHAR_SET);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (stringBuffer == null) {
                stringBuffer = new StringBuffer();
                if (!orginUrl.contains("?")) {
                    stringBuffer.append("?");
                } else {
                    if (!orginUrl.endsWith("?")) {
                        stringBuffer.append("&");
                    }

                }
            } else {
                stringBuffer.append("&");
            }
            stringBuffer.append(key).append("=").append(value);
        }
        return stringBuffer;
    }


    /**
     * 分享url地址
     */
    public static String getHost() {

        final String host;


        // A debug flag selects a fixed test host; otherwise the activity host from Constants is
        // used.
        if (DebugDefine.testNet) {
            host = "http://test.example";
        } else {
            host = Constants.activityHost;
        }

        return host;

    }

    /**
     * 获取活动的分享地址
     *
     * @param activityBean 活动
     * @param shareCode 分享code
     */
    public static String getActiivtyShareUrl(ActivityBean activityBean, String shareCode) {
        String finalUrl = "";
        if (activityBean == null) {
            return finalUrl;
        } else {

            HashMap<String, String> urlHashMap = new HashMap<String, String>();
            HashMap<String, String> encoderUrlHashMap = new HashMap<String, String>();

            String shareOrginUrl = activityBean.getShareUrl();
            String optionvalue = activityBean.getOptionvalue();

            // When codepass is 1, the share code (if non-empty) and the activity id are added
            // unencoded, and the token is added encoded as uid. The option value is added encoded
            // whenever it is non-empty.
            if (activityBean.getCodepass() == 1) {
                if (!TextUtils.isEmpty(shareCode)) {
                    urlHashMap.put("shareCode", shareCode);
                }
                urlHashMap.put("activityId", activityBean.getActivityId());
                encoderUrlHashMap.put("uid", Constants.getToken());
            }
            if (!TextUtils.isEmpty(optionvalue)) {
                encoderUrlHashMap.put("optionvalue", optionvalue);
            }
            // If the bean's share URL is null or empty, getEnCoderUrl returns an empty string.
            finalUrl = ActivityUtil.getEnCoderUrl(shareOrginUrl, urlHashMap, encoderUrlHashMap);
            return finalUrl;
        }
    }

    public static int getTitleType(WebType webType){
        // Maps web types to title styles 0 to 3. baiduMap matches no case and keeps the default 0.
        // A null webType makes the switch throw NullPointerException.
        int titleTyle=0;
        switch (webType){
            case defaultType:
                case activityDetail:
                case livePlay:
                    case applyWeb:
                titleTyle = 0;
                break;
            case reviewWeb:
                titleTyle = 1;
                break;
            case lotteryActivity:
                titleTyle = 2;
                break;
                case sponsor:
                    case musical:
                titleTyle = 3;
                break;
        }
        return titleTyle;
    }

    public static WebType getWebType(String httpUrl, ActivityBean activityBean){
        if(TextUtils.isEmpty(httpUrl)){
            return WebType.defaultType;
        }else {
            // Checks run in order and the first match wins. A URL that contains the bean's html
            // URL is a lottery page before any path check, even if it also contains
            // /public/html/review.
            if(activityBean!=null){
                if(!TextUtils.isEmpty(activityBean.getHtmlUrl())) {
                    if (httpUrl.contains(activityBean.getHtmlUrl())) {
                        return WebType.lotteryActivity;
                    }
                }
            }

            // Path fragments are matched by substring anywhere in the URL. A URL that matches none
            // of them falls through to defaultType.
            if(httpUrl.contains("/public/html/baidu_map")){
                return WebType.baiduMap;
            }else if(httpUrl.contains("/public/html/look_all_")||httpUrl.contains("activity_details")){
                return WebType.activityDetail;
            }else if(httpUrl.contains("/public/html/sponsor_")){
                return WebType.sponsor;
            }else if(httpUrl.contains("/public/html/live_")){
                return WebType.livePlay;
            }else if(httpUrl.contains("/public/html/apply_")){
                return WebType.applyWeb;
            }else if(httpUrl.contains("/public/html/musical_")||httpUrl.contains("/public/html/musician_")){
                return WebType.musical;
            }else if(httpUrl.contains("/public/html/review")){
                return WebType.reviewWeb;
            }
        }
        return WebType.defaultType;
    }


}
