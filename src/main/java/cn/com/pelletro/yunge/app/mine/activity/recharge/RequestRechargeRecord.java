/*
 * Loads the user's recharge history. The caller's parameter map is sent as a POST to
 * recharge/record/get.json, and the "data" array is parsed into a list of RechargeRecordBean. The
 * list goes to onLoaderFinish under key "data". A null result, a response without the success
 * flag, a missing array or a parse exception leads to onLoaderFail. Unlike its sibling tasks, it
 * defines the parser inside the anonymous BackgroundTask and does not call super.onCompletion.
 */
package cn.com.pelletro.yunge.app.mine.activity.recharge;

import android.content.Context;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.MyFastJson;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.ResoloveResult;
import cn.com.pelletro.yunge.app.mine.bean.RechargeRecordBean;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;
import java.util.List;

/**
 * K币充值记录
 */
public class RequestRechargeRecord extends BaseRequest {
    private String url;
    private HashMap<String, String> hashMap;
    private Context context;

    public RequestRechargeRecord(Context context, HashMap<String, String> hashMap) {
        this.context = context;
        // The map is stored as given and sent unchanged as the POST parameters.
        this.hashMap = hashMap;
        url = Constants.hostUrlCloud.concat("recharge/record/get.json");
    }

    @Override
    public void start(final RequestCallBack requestCallBack) {
        new BackgroundTask<Object>() {
            @Override
            protected Object doWork() throws Exception {
                return HttpUtils_2.getJsonByPost(url, hashMap);
            }

            @Override
            protected void onCompletion(Object result, Throwable exception, boolean cancelled) {
                boolean success = false;
                // A null result skips parsing, so success stays false and onLoaderFail runs.
                if (result != null) {
                    success = resloveResult(requestCallBack, result);
                }
                if (!success){
                    requestCallBack.onLoaderFail();
                }
            }

            private boolean resloveResult(RequestCallBack requestCallBack, Object result) {
                try {
                    // This is a direct cast rather than an instanceof check. A non-JSONObject
                    // result throws ClassCastException, which is caught below and turned into a
                    // false return.
                    JSONObject jsonObject = (JSONObject) result;
                    if (ResoloveResult.getDataSuccess(jsonObject)) {
                        JSONArray dataArray = MyFastJson.getJsonArray(result, "data");
                        if (dataArray != null) {
                            // Elements are parsed straight into RechargeRecordBean. Any field type
                            // mismatch throws and counts as failure.
                            List<RechargeRecordBean> rechargeRecordBeans = JSONArray.parseArray(dataArray.toJSONString(), RechargeRecordBean.class);
                            if (rechargeRecordBeans != null) {//数据解析成功
                                HashMap<String, List<RechargeRecordBean>> hashMap = new HashMap<>();
                                hashMap.put("data", rechargeRecordBeans);
                                // If this callback throws, the catch below returns false and
                                // onLoaderFail is called after it.
                                requestCallBack.onLoaderFinish(hashMap);
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }.run();
    }

}
