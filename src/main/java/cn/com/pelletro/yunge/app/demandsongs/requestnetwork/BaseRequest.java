/*
 * Defines the asynchronous request contract: start runs the request, which then reports either a
 * result map or a failure.
 */
package cn.com.pelletro.yunge.app.demandsongs.requestnetwork;

import java.util.Map;

/**
 * 网络请求的基类
 */
public abstract class BaseRequest {
	public abstract void start(RequestCallBack requestCallBack);

	public interface RequestCallBack {
		void onLoaderFinish(Map<String, ?> map);

		void onLoaderFail();
	}
}
