/*
 * Fetches another user's profile by uid. The constructor builds the POST parameters and the URL,
 * and start runs the call in a BackgroundTask. On completion, resloveResult unwraps data.userInfo
 * into a UserBean and delivers it under the key "data". An unsuccessful response or a missing
 * level calls onLoaderFail, and the progress dialog is dismissed in both cases.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.request;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.MyFastJson;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.ResoloveResult;
import cn.com.pelletro.yunge.app.mine.bean.UserBean;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;
import cn.com.pelletro.yunge.app.util.ProgressDialogUtils;

import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;

public class RequestOtherUserInfo extends BaseRequest {

    private final String url;
    private final HashMap<String, String> hashMap;
    private int userId;

    public RequestOtherUserInfo(int userId) {


        this.userId = userId;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("uid", userId + "");

        this.hashMap = hashMap;
        url = Constants.hostUrlCloud.concat("user/get.json");
    }

    @Override
    public void start(final RequestCallBack requestCallBack) {

        BackgroundTask<Object> requestPersonalTask = new BackgroundTask<Object>() {
            @Override
            protected Object doWork() throws Exception {
                // The parameter map holds only uid.
                return HttpUtils_2.getJsonByPost(url, hashMap);
            }

            @Override
            protected void onCompletion(Object result, Throwable exception, boolean cancelled) {
                super.onCompletion(result, exception, cancelled);
                // A null or non-JSON result fails the instanceof check, so it ends in
                // onLoaderFail.
                boolean success = resloveResult(requestCallBack, result);
                if(!success)
                    requestCallBack.onLoaderFail();
                // Dismissed after the callback on success and on failure alike.
                ProgressDialogUtils.dismiss();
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
                    // Expects a shape like {"data":{"userInfo":{...}}}; each missing level returns
                    // false instead of throwing.
                    JSONObject jsonObjectData = MyFastJson.getJsonObject(result, "data");

                    if (jsonObjectData == null)
                        return false;

                    JSONObject userInfo = MyFastJson.getJsonObject(jsonObjectData, "userInfo");
                    if (userInfo == null)
                        return false;

                    // userInfo is serialised back to text and then parsed into the bean.
                    UserBean myUserBean = JSONObject.parseObject(userInfo.toJSONString(), UserBean.class);
                    if (myUserBean == null)
                        return false;

                    HashMap<String, UserBean> hashMap = new HashMap<>();
                    hashMap.put("data", myUserBean);
                    requestCallBack.onLoaderFinish(hashMap);

                    return true;
                }
            }
        } catch (Exception e) {
            // Parse errors, and exceptions thrown by the success callback, end here and lead to
            // onLoaderFail.
            e.printStackTrace();
        }
        return false;
    }

}
