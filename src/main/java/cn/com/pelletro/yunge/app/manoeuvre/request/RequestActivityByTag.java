/*
 * ListRequest fixed to activity/tag/get.json and ActivityBean; when the user is logged in it adds
 * the token to the caller's params.
 */
package cn.com.pelletro.yunge.app.manoeuvre.request;

import android.content.Context;

import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.homepager.request.ListRequest;
import cn.com.pelletro.yunge.app.util.Constants;

import java.util.HashMap;

/**
 * 按标签和城市查询活动 (params tag, cityName, startIndex; the token when logged in, for the user's own
 * praise): "data" is one page of activities.
 */
public class RequestActivityByTag extends ListRequest<ActivityBean> {
	public RequestActivityByTag(Context context, HashMap<String, String> params) {
		super(Constants.hostUrlCloud + "activity/tag/get.json", params, ActivityBean.class);
		if (Constants.getLoginState()) {
			// Writes into the caller's map after super has stored a reference to that same map, so
			// the token still goes out with the post.
			params.put("token", Constants.getToken());
		}
	}
}
