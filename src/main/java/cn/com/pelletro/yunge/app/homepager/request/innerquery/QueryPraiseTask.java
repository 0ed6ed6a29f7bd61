/*
 * Fetches the praise count for one activity in the background and hands it to an ActivityCallBack.
 * The constructor fixes the token and the endpoint. doWork sends both, with the activity id, as a
 * GET request. onCompletion parses the JSON result into a RequestSuccessBean, reads the praise
 * entry of its object part, and calls requstFinish with that number. If the result is null, the
 * key is missing or parsing throws, the callback is not called.
 */
package cn.com.pelletro.yunge.app.homepager.request.innerquery;

import cn.com.pelletro.yunge.app.demandsongs.beans.RequestSuccessBean;
import cn.com.pelletro.yunge.app.homepager.activityweb.ActivityCallBack;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:查询点赞数目
 */

public class QueryPraiseTask extends BackgroundTask<JSONObject> {
    private final String token;
    private final String url;
    private final String activityId;
    private final ActivityCallBack activityCallBack;

    /**
     * The token is read once here, so a token that changes after construction is not seen by this
     * task.
     */
    public QueryPraiseTask(String activityId, ActivityCallBack activityCallBack) {
        token = Constants.getToken();
        url = Constants.activityHost+"/pelletro-yunge-deploy/praise/get.json";
        this.activityId = activityId;
        this.activityCallBack = activityCallBack;
    }

    @Override
    protected JSONObject doWork() throws Exception {
        Map<String,String> map = new HashMap<>();
        try {
            map.put("token",token);
            map.put("activityId",activityId);
        }catch (Exception e){
            e.printStackTrace();
        }
        return HttpUtils_2.getActivityJsonByGet(url,map);
    }

    @Override
    protected void onCompletion(JSONObject result, Throwable error, boolean cancelled) {
        super.onCompletion(result, error, cancelled);

        if (result != null && result instanceof JSONObject && result != null)
            try {
            if(result instanceof JSONObject){
                RequestSuccessBean requestSuccessBean = JSONObject.parseObject(result.toString(),
                    RequestSuccessBean.class);
                if (requestSuccessBean != null){

                    // Only an object part that holds a praise key reaches the callback. For
                    // example, an object holding praise 12 leads to requstFinish(12).
                    JSONObject jsonObject = requestSuccessBean.getJsonObject();
                    if (jsonObject != null && jsonObject.containsKey("praise")){
                        int praise = jsonObject.getInteger("praise");
                        if (activityCallBack != null)
                        activityCallBack.requstFinish(praise);
                    }
                }
            }

        }catch (Exception e){
            // Parsing errors are printed and swallowed, so a malformed reply ends without any
            // callback.
            e.printStackTrace();
        }

    }
}
