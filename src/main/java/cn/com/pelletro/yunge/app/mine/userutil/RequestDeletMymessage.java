/*
 * Deletes the messages selected by the caller's parameter map by posting the map to
 * message/remove.json inside a BackgroundTask. onCompletion calls onLoaderFinish with no data only
 * for a JSONObject reply that ResoloveResult.getDataSuccess accepts, and calls onLoaderFail
 * otherwise.
 */
package cn.com.pelletro.yunge.app.mine.userutil;

import android.content.Context;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.ResoloveResult;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;

/**
 * description:删除我的消息
 */
public class RequestDeletMymessage extends BaseRequest {

	private Context context;
	private HashMap<String, String> hashMap;
	private String url;
	
	public RequestDeletMymessage(Context context, HashMap<String, String> hashMap) {
		this.context=context;
		this.hashMap=hashMap;
		// The map is kept by reference, so entries the caller changes before start are the ones
		// sent.
		this.url=Constants.hostUrlCloud.concat("message/remove.json");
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
				// A null reply fails the instanceof test and ends in onLoaderFail.
				if (result instanceof JSONObject && ResoloveResult.getDataSuccess((JSONObject) result)) {
					requestCallBack.onLoaderFinish(null);
				} else {
					requestCallBack.onLoaderFail();
				}
			}
		}.run();
	}
}
