/*
 * Loads the user's messages by posting the caller's parameter map to message/get.json in a
 * BackgroundTask. onCompletion passes a non-null reply to resloveResult, which checks the success
 * flag, pulls out the data array and turns it into MyMessageBean objects. It then hands them to
 * onLoaderFinish wrapped in a map. Any false return, whether from a missing step or a caught
 * exception, makes onCompletion call onLoaderFail instead.
 */
package cn.com.pelletro.yunge.app.mine.userutil;

import android.content.Context;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.MyFastJson;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.ResoloveResult;
import cn.com.pelletro.yunge.app.mine.bean.MyMessageBean;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;
import java.util.List;

/**
 * description:获取我的消息
 */
public class RequestMyMessage extends BaseRequest {
    private Context context;
    private HashMap<String, String> hashMap;
    private String url;

    public RequestMyMessage(Context context, HashMap<String, String> hashMap) {
        this.context = context;
        this.hashMap = hashMap;
        this.url = Constants.hostUrlCloud.concat("message/get.json");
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
                // A null result, as from a failed request, leaves issuccess false and fails.
                boolean issuccess = false;
                if (result != null) {
                    issuccess = resloveResult(requestCallBack, result);
                }
                if (!issuccess) {
                    requestCallBack.onLoaderFail();
                }
            }

            private boolean resloveResult(RequestCallBack requestCallBack, Object result) {
                try {
                    // A reply that is not a JSONObject throws ClassCastException here, and the
                    // catch turns it into false.
                    JSONObject myJson = (JSONObject) result;
                    if (ResoloveResult.getDataSuccess(myJson)) {
                        JSONArray myResult = MyFastJson.getJsonArray(result, "data");
                        if (myResult != null) {
                            // The array is turned back into text and parsed again so fastjson can
                            // bind each element to MyMessageBean.
                            List<MyMessageBean> myMessageBeans = JSONArray.parseArray(myResult.toJSONString(), MyMessageBean.class);
                            if (myMessageBeans != null) {
                                // Callers read the list from this map under the key data, which is
                                // its only entry.
                                HashMap<String, List<MyMessageBean>> myMessageMap = new HashMap<>();
                                myMessageMap.put("data", myMessageBeans);
                                requestCallBack.onLoaderFinish(myMessageMap);
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // Reached only after onLoaderFinish was called; each earlier exit returns false so
                // that onCompletion reports failure.
                return true;
            }
        }.run();
    }
}
