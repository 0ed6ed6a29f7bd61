/*
 * Posts the params to the share-code endpoint and reports the reply's data as plain text. Any
 * reply that fails ResoloveResult, including no reply at all, goes to onLoaderFail. On success the
 * map's "data" entry is the text of data.
 */
package cn.com.pelletro.yunge.app.homepager.request;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.MyFastJson;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.ResoloveResult;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;

/**
 * 获取分享码 (params token, activityId): "data" is the share code String.
 */
public class RequestShareCode extends BaseRequest {
	/**
	 * Sent with the post as given; the caller fills it before start is called.
	 */
	private final HashMap<String, String> params;

	public RequestShareCode(HashMap<String, String> params) {
		this.params = params;
	}

	@Override
	public void start(final RequestCallBack requestCallBack) {
		new BackgroundTask<JSONObject>() {
			@Override
			protected JSONObject doWork() throws Exception {
				return HttpUtils_2.getJsonByPost(Constants.hostUrlCloud + "activity/sharecode/get.json", params);
			}

			@Override
			protected void onCompletion(JSONObject result, Throwable error, boolean cancelled) {
				if (!ResoloveResult.getDataSuccess(result)) {
					requestCallBack.onLoaderFail();
					return;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				// A code-0 reply without data still reaches onLoaderFinish, with a null entry, so
				// receivers must check the value.
				map.put("data", MyFastJson.getString(result, "data"));
				requestCallBack.onLoaderFinish(map);
			}
		}.run();
	}
}
