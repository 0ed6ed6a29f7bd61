/*
 * Fetches the musician list for a personal page with a GET request, sending the caller's parameter
 * map unchanged. On completion, a null result fails at once. Otherwise the "data" array of a
 * successful response is parsed into MusicSingerBean objects and delivered under the key "data",
 * and any other outcome calls onLoaderFail.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.request;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.MyFastJson;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.ResoloveResult;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean.MusicSingerBean;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;
import java.util.List;

public class RequestPersonalSingerTask extends BaseRequest {

    private final String url;
    private HashMap<String, String> hashMap;

    public RequestPersonalSingerTask(HashMap<String, String> hashMap) {
        // The caller's map is kept by reference and read when doWork runs.
        this.hashMap = hashMap;
        this.url = Constants.activityRequestUrl.concat("personal/musician/get.json");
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

                // A null result skips super.onCompletion and fails.
                if (result != null) {
                    // super receives the text form, while resloveResult below still receives the
                    // original object.
                    super.onCompletion(result.toString(), exception, cancelled);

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
            if (result instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) result;
                boolean isSuccess = ResoloveResult.getDataSuccess(jsonObject);
                if (isSuccess) {
                    // A missing array or a parse returning null falls through to false, so the
                    // caller gets onLoaderFail.
                    JSONArray dataArray = MyFastJson.getJsonArray(result, "data");

                    if(dataArray != null){
                        // An empty array yields an empty list, which still counts as success.
                        List<MusicSingerBean> musicSingerBeans = JSONArray.parseArray(dataArray.toJSONString(), MusicSingerBean.class);
                        if(musicSingerBeans != null){
                            HashMap<String, List<MusicSingerBean>> hashMap = new HashMap<>();
                            hashMap.put("data", musicSingerBeans);
                            requestCallBack.onLoaderFinish(hashMap);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception thrown inside onLoaderFinish is also caught here, and start then calls
            // onLoaderFail after it.
            e.printStackTrace();
        }

        return false;
    }

}
