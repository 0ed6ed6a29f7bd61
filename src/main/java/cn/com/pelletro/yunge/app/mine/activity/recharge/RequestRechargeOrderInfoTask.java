/*
 * Asks the server to create a recharge order and returns its id. The caller's map, which
 * RechargeOrderActivity fills with comboId and token, is sent as a POST to chaobi/order/gen.json.
 * The response is accepted only when ResoloveResult reports success and "data" is a non-empty
 * string. That string goes to onLoaderFinish under key "data", and any other response leads to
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
 * 创建订单任务
 */
public class RequestRechargeOrderInfoTask extends BaseRequest {
    private String url;
    private HashMap<String, String> hashMap;
    private BackgroundTask backgroundTask;

    public RequestRechargeOrderInfoTask(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
        // Built from the cloud host, like the list and record tasks.
        url = Constants.hostUrlCloud.concat("chaobi/order/gen.json");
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
                // The exception and cancelled flags are ignored. A missing or non-JSONObject
                // result simply fails the check in resloveResult.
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
                if (ResoloveResult.getDataSuccess((JSONObject) result)) {
                    String data = MyFastJson.getString(result, "data");
                    // Rejects an empty or missing id, so callers receive only a usable string as
                    // the order id.
                    if (!TextUtils.isEmpty(data)) {
                        HashMap<String, String> resultMap = new HashMap<>();
                        resultMap.put("data", data);
                        // An exception thrown from inside this callback is caught below. The
                        // method then returns false, so onLoaderFail is also called.
                        callBack.onLoaderFinish(resultMap);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
