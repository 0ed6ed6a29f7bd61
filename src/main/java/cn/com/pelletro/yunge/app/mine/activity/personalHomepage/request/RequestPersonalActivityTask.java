/*
 * Fetches a user's events with a GET on a background task and hands them to the caller's
 * RequestCallBack as a list of ActivityBean under the key data. The parameter map is sent as
 * given, so the caller must fill in startIndex, token and uid.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.request;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.MyFastJson;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.ResoloveResult;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;
import java.util.List;

/**
 * 用户的活动: the caller's startIndex, token and uid to personal/activity/get.json; the events under
 * "data" as ActivityBeans.
 */
public class RequestPersonalActivityTask extends BaseRequest {
	private final String url;

	private final HashMap<String, String> hashMap;

	public RequestPersonalActivityTask(HashMap<String, String> hashMap) {
		this.hashMap = hashMap;
		this.url = Constants.activityRequestUrl.concat("personal/activity/get.json");
	}

	@Override
	public void start(final RequestCallBack requestCallBack) {
		new BackgroundTask<JSONObject>() {
			@Override
			protected JSONObject doWork() throws Exception {
				return HttpUtils_2.getActivityJsonByGet(url, hashMap);
			}

			@Override
			protected void onCompletion(JSONObject result, Throwable exception, boolean cancelled) {
				JSONArray data = MyFastJson.getJsonArray(result, "data");
				// A result that the success check rejects, or one without a data array, ends in
				// onLoaderFail and nothing else.
				if (!ResoloveResult.getDataSuccess(result) || data == null) {
					requestCallBack.onLoaderFail();
					return;
				}
				HashMap<String, List<ActivityBean>> map = new HashMap<String, List<ActivityBean>>();
				// The array is turned back into JSON text and parsed as typed ActivityBeans.
				map.put("data", JSONArray.parseArray(data.toJSONString(), ActivityBean.class));
				requestCallBack.onLoaderFinish(map);
			}
		}.run();
	}
}
