/*
 * Requests a WeChat pre-payment id for an existing order. The caller's map, which holds orderId,
 * is sent as a POST to chaobi/order/weixin.json. On a success response, the value of "prepay_id"
 * inside the "data" object is extracted. That value goes to onLoaderFinish under key "data", and
 * RechargeOrderActivity reads it as the WeChat order id. Every other outcome leads to
 * onLoaderFail.
 */
package cn.com.pelletro.yunge.app.mine.activity.recharge;

import android.text.TextUtils;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.MyFastJson;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.ResoloveResult;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;

/**
 * 微信预付单
 */
public class RequestWeiXinRechargePreOrderTask extends BaseRequest {
    private String url;
    private HashMap<String, String> hashMap;
    private BackgroundTask backgroundTask;

    public RequestWeiXinRechargePreOrderTask(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
        // Built from Constants.ALIPAYUrl rather than hostUrlCloud, which the other recharge tasks
        // use.
        url = Constants.ALIPAYUrl.concat("chaobi/order/weixin.json");
    }

    @Override
    public void start(final RequestCallBack callBack) {
        backgroundTask = new BackgroundTask() {
            @Override
            protected Object doWork() throws Exception {
                return HttpUtils_2.getJsonByPost(url, hashMap);
            }

            @Override
            protected void onCompletion(Object result, Throwable exception, boolean cancelled) {
                super.onCompletion(result, exception, cancelled);
                // Only the result object matters here. The exception and cancelled flags never
                // reach resloveResult.
                boolean success = resloveResult(callBack, result);
                if (!success) {
                    callBack.onLoaderFail();
                }
            }
        };
        backgroundTask.run();
    }

    private boolean resloveResult(RequestCallBack callBack, Object result) {
        try {
            if (result instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) result;
                if (ResoloveResult.getDataSuccess(jsonObject)) {
                    // Here "data" is a nested object, not a string as in the order task. A string
                    // or missing value gives null and ends in failure.
                    JSONObject dataObject = MyFastJson.getJsonObject(result, "data");
                    if (dataObject != null) {
                        String data = MyFastJson.getString(dataObject, "prepay_id");
                        // An empty prepay_id is rejected, so RechargeOrderActivity never receives
                        // an empty id from this task.
                        if (!TextUtils.isEmpty(data)) {
                            HashMap<String, String> resultMap = new HashMap<>();
                            resultMap.put("data", data);
                            // An exception thrown by this callback is caught below. The method
                            // returns false, and onLoaderFail is then also called.
                            callBack.onLoaderFinish(resultMap);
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
