/*
 * Single success test for server replies: the reply is not null, it has a code field, and that
 * code equals 0.
 */
package cn.com.pelletro.yunge.app.demandsongs.requestnetwork;

import com.alibaba.fastjson.JSONObject;

public class ResoloveResult {
	/** 服务器返回code为0时成功 */
	public static boolean getDataSuccess(JSONObject json) {
		return json != null && json.containsKey("code") && json.getIntValue("code") == 0;
	}
}
