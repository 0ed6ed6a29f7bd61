/*
 * Holds a decoded server reply and gives out its data only when code is 0 and the data has the
 * JSON shape asked for.
 */
package cn.com.pelletro.yunge.app.demandsongs.beans;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 服务器的返回 {code, data}: data as an object or as an array (null when it is the other kind).
 */
public class RequestSuccessBean {
	private int code;
	private Object data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public JSONObject getJsonObject() {
		// A nonzero code or data of the other kind both give null, so callers need just one null
		// check.
		return code == 0 && data instanceof JSONObject ? (JSONObject) data : null;
	}

	public JSONArray getJsonArray() {
		return code == 0 && data instanceof JSONArray ? (JSONArray) data : null;
	}
}
