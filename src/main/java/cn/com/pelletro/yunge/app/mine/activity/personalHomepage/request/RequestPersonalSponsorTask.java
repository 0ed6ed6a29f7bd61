/*
 * Fetches a page of sponsorships with a GET request, using the caller's parameters (startIndex,
 * token and optionally uid, as PersonalSponsorFragment supplies them). On completion, a null
 * result fails at once. Otherwise the "data" array of a successful response becomes a SponsorBean
 * list delivered under the key "data", and any other outcome calls onLoaderFail.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.request;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.MyFastJson;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.ResoloveResult;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean.SponsorBean;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;
import java.util.List;

public class RequestPersonalSponsorTask extends BaseRequest {

    private final String url;
    private HashMap<String, String> hashMap;

    public RequestPersonalSponsorTask(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
        // The endpoint is resolved against the activity host once, at construction.
        this.url = Constants.activityRequestUrl.concat("personal/sponsor/get.json");
    }

    @Override
    public void start(final RequestCallBack requestCallBack) {
        BackgroundTask<Object> requestPersonalTask = new BackgroundTask<Object>() {

            @Override
            protected Object doWork() throws Exception {
                return HttpUtils_2.getActivityJsonByGet(url, hashMap);
            }

            @Override
            protected void onCompletion(Object result, Throwable exception, boolean cancelled) {

                // A null result skips super.onCompletion and goes straight to onLoaderFail.
                if (result != null) {
                    super.onCompletion(result, exception, cancelled);
                    boolean success = resloveResult(requestCallBack, result);
                    if(!success)
                        requestCallBack.onLoaderFail();
                } else {
                    requestCallBack.onLoaderFail();
                }
            }
        };
        requestPersonalTask.run();

    }

    private boolean resloveResult(RequestCallBack requestCallBack, Object result) {

        try {
            // A non-JSON result skips parsing and returns false.
            if (result instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) result;
                boolean isSuccess = ResoloveResult.getDataSuccess(jsonObject);
                if (isSuccess) {
                    JSONArray dataArray = MyFastJson.getJsonArray(result, "data");

                    if(dataArray != null){
                        // An empty array gives an empty list and counts as success, so the
                        // fragment sees addCount 0 rather than a failure.
                        List<SponsorBean> sponsorBeans = JSONArray.parseArray(dataArray.toJSONString(), SponsorBean.class);
                        if(sponsorBeans != null){
                            HashMap<String, List<SponsorBean>> hashMap = new HashMap<>();
                            hashMap.put("data", sponsorBeans);
                            requestCallBack.onLoaderFinish(hashMap);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from parsing or from the success callback are logged, and start then
            // reports onLoaderFail.
            e.printStackTrace();
        }

        return false;


    }

}
