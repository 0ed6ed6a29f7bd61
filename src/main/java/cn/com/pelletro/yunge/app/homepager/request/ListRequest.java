/*
 * Generic list request: it posts the params to a URL, checks the reply with ResoloveResult, and
 * turns the reply's data array into beans of the given class. Subclasses only fix the URL and the
 * bean type. Callers cast the callback map's "data" entry back to List<T>.
 */
package cn.com.pelletro.yunge.app.homepager.request;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.MyFastJson;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.ResoloveResult;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表请求: posts the params; the callback's "data" is the reply's data array as a List of beans.
 */
public class ListRequest<T> extends BaseRequest {
	private final String url;
	private final Map<String, String> params;
	private final Class<T> beanClass;

	public ListRequest(String url, Map<String, String> params, Class<T> beanClass) {
		this.url = url;
		this.params = params;
		this.beanClass = beanClass;
	}

	@Override
	public void start(final RequestCallBack requestCallBack) {
		new BackgroundTask<JSONObject>() {
			@Override
			protected JSONObject doWork() throws Exception {
				return HttpUtils_2.getJsonByPost(url, params);
			}

			@Override
			protected void onCompletion(JSONObject result, Throwable error, boolean cancelled) {
				// error and cancelled are not read: anything but a code-0 reply with an array
				// under data, including a null result, ends in onLoaderFail.
				JSONArray array = ResoloveResult.getDataSuccess(result) ? MyFastJson.getJsonArray(result, "data") : null;
				if (array == null) {
					requestCallBack.onLoaderFail();
					return;
				}
				HashMap<String, List<T>> map = new HashMap<String, List<T>>();
				// toJavaList maps each element onto beanClass by fastjson's field rules; an empty
				// array gives an empty list, which still counts as success.
				map.put("data", array.toJavaList(beanClass));
				requestCallBack.onLoaderFinish(map);
			}
		}.run();
	}
}
