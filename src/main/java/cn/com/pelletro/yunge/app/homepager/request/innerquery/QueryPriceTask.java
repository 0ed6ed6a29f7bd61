/*
 * Fetches an activity's price footer in the background and passes it to an ActivityCallBack as an
 * ActivityPriceBean. It follows the same steps as the praise query. The constructor fixes the
 * token and the endpoint, and doWork sends token and activityId as a GET request. onCompletion
 * parses the reply into a RequestSuccessBean. Here the array part is read instead of the object
 * part, and only its first element becomes the price bean.
 */
package cn.com.pelletro.yunge.app.homepager.request.innerquery;

import cn.com.pelletro.yunge.app.demandsongs.beans.RequestSuccessBean;
import cn.com.pelletro.yunge.app.homepager.activityweb.ActivityCallBack;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityPriceBean;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:查询活动价格
 */

public class QueryPriceTask extends BackgroundTask<JSONObject> {
    private final String token;
    private final String url;
    private final String activityId;
    private final ActivityCallBack activityCallBack;

    public QueryPriceTask(String activityId, ActivityCallBack activityCallBack) {
        token = Constants.getToken();
        // The endpoint is built from the activity inner host, not the fixed activity host. The
        // token is read once, at construction.
        url = Constants.getActivityInnerHost()+"/activity/template/m_get_activity_footer.v1";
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

                    JSONArray jsonArray = requestSuccessBean.getJsonArray();
                    // An absent or empty array means no callback. With several elements, say
                    // three, only element 0 is parsed and the other two are ignored.
                    if (jsonArray != null && jsonArray.size() != 0){
                        ActivityPriceBean activityPriceBean = JSONObject.parseObject(jsonArray.get(0).toString(),
                                ActivityPriceBean.class);

                        if (activityPriceBean != null && activityCallBack != null)
                            activityCallBack.requstFinish(activityPriceBean);



                    }

                }
            }

        }catch (Exception e){
            // Exceptions from parsing are printed and swallowed, so the callback never fires for a
            // reply that cannot be read.
            e.printStackTrace();
        }

    }
}
