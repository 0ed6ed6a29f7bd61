/*
 * Fetches the signed-in user's profile by posting the stored token, then caches the reply. start
 * builds a BackgroundTask whose doWork posts the token map and whose onCompletion hands the reply
 * text to resloveResult. A code of 0 stores the new token and the raw reply under login_result,
 * which UserInfoUtil later reads, and reports finish; any other outcome reports failure.
 */
package cn.com.pelletro.yunge.app.mine.network;

import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.mine.bean.UserInfo;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;
import cn.com.pelletro.yunge.app.util.SharePreferencesUtil;

import com.alibaba.fastjson.JSON;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;

/**
 * 获取根据用户信息返回的结果
 */
public class RequestUserInfo extends BaseRequest {
	private final HashMap<String, String> map = new HashMap<String, String>();
	private BackgroundTask backgroundTask;

	public RequestUserInfo() {
		// The token is captured when the request is constructed, not when start runs.
		map.put("token", Constants.getToken());
	}

	@Override
	public void start(final RequestCallBack requestCallBack) {
		backgroundTask = new BackgroundTask() {
			@Override
			protected Object doWork() throws Exception {
				return HttpUtils_2.getJsonByPost(Constants.hostUrlCloud + "login/queryinfo.json", map).toString();
			}

			@Override
			protected void onCompletion(Object result, Throwable exception, boolean cancelled) {
				super.onCompletion(result, exception, cancelled);
				boolean isSuccess = resloveResult(requestCallBack, result);
				if (!isSuccess){
					requestCallBack.onLoaderFail();
				}
			}
		};
		backgroundTask.run();
	}

	/**
	 * 解析数据
	 * @param requestCallBack
	 * @return
	 */
	private boolean resloveResult(RequestCallBack requestCallBack, Object result) {
		try {
			UserInfo userInfo = JSON.parseObject(result.toString(),UserInfo.class);
			// Code 0 is the only success. A null result throws on toString, is caught, and returns
			// false like any parse error.
			if (userInfo != null && userInfo.getCode() == 0){
				SharePreferencesUtil.saveStringData("token",userInfo.getData().getToken());
				SharePreferencesUtil.saveStringData("login_result",result.toString());
				requestCallBack.onLoaderFinish(null);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
