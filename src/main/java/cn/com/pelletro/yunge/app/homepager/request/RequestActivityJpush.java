/*
 * Fixes ListRequest to the activity/get.json endpoint and to ActivityBean, so the callback's data
 * list holds the requested activity; the caller supplies the params.
 */
package cn.com.pelletro.yunge.app.homepager.request;

import android.content.Context;

import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.util.Constants;

import java.util.HashMap;

/**
 * 通过活动id获取活动 (params activityId, token): "data" is a list holding that activity.
 */
public class RequestActivityJpush extends ListRequest<ActivityBean> {
	public RequestActivityJpush(Context context, HashMap<String, String> params) {
		super(Constants.hostUrlCloud + "activity/get.json", params, ActivityBean.class);
	}
}
