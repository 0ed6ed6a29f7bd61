/*
 * Fetches the list of recharge options from the server and turns it into beans. start sends a POST
 * to deposit/card/get.json, and onCompletion hands the response to resloveResult. resloveResult
 * parses the "data" array into instances of the class supplied by the caller. The parsed list goes
 * to onLoaderFinish under key "data". Any other outcome leads to onLoaderFail.
 */
package cn.com.pelletro.yunge.app.mine.activity.recharge;

import android.content.Context;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.MyFastJson;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.ResoloveResult;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;
import java.util.List;

/**
 * 请求充值列表
 */
public class RequestRechargeListTask extends BaseRequest {
    private final String url;
    /**
     * Sent as the POST parameters. The constructor leaves it empty, so the request carries no
     * fields.
     */
    private final HashMap<String, String> hashMap;
    /**
     * The element type for JSONArray.parseArray. It is supplied by the caller so the list can be
     * parsed into any bean class.
     */
    private Class<?> chargePriceBeanClass;
    private Context context;

    /**
     * @param chargePriceBeanClass 解析的javaBean
     * @param context              上下文
     */
    public RequestRechargeListTask(Class<?> chargePriceBeanClass, Context context) {
        this.chargePriceBeanClass = chargePriceBeanClass;
        this.context = context;
        url = Constants.hostUrlCloud.concat("deposit/card/get.json");
        hashMap = new HashMap<>();
    }


    @Override
    public void start(final RequestCallBack requestCallBack) {
        BackgroundTask backgroundTask = new BackgroundTask() {
            @Override
            protected Object doWork() throws Exception {
                return HttpUtils_2.getJsonByPost(url, hashMap);
            }

            @Override
            protected void onCompletion(Object result, Throwable exception, boolean cancelled) {
                super.onCompletion(result, exception, cancelled);
                // exception and cancelled are not inspected. A failed or cancelled request shows
                // up here as a result that is not a JSONObject, and that ends in onLoaderFail.
                boolean success = resloveResult(requestCallBack, result);
                if (!success) {
                    requestCallBack.onLoaderFail();
                }
            }
        };
        backgroundTask.run();
    }

    /**
     * Returns true only after onLoaderFinish has been called. An exception thrown inside
     * onLoaderFinish is also caught here, and in that case onLoaderFail runs as well.
     */
    private boolean resloveResult(RequestCallBack requestCallBack, Object result) {
        try {
            if (result instanceof JSONObject) {
                if (ResoloveResult.getDataSuccess((JSONObject) result)) {
                    JSONArray myResult = MyFastJson.getJsonArray(result, "data");
                    if (myResult != null) {
                        // The array is serialised back to text and parsed again into the caller's
                        // class. A mismatch throws, which is caught below and treated as failure.
                        List<?> chargePriceList = JSONArray.parseArray(myResult.toJSONString(), chargePriceBeanClass);//解析成javabean
                        if (chargePriceList != null) {//数据解析成功
                            HashMap<String, List<?>> hashMap = new HashMap<>();
                            hashMap.put("data", chargePriceList);
                            requestCallBack.onLoaderFinish(hashMap);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
