/*
 * Reads typed values from either a parsed JSONObject or JSON text. A missing key, a wrong type or
 * input that cannot be parsed comes back as null rather than as an exception.
 */
package cn.com.pelletro.yunge.app.demandsongs.requestnetwork;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 取出json中的值, 没有或类型不对时返回null
 */
public class MyFastJson {
	/**
	 * A JSONObject passes through unchanged; anything else is turned into text with toString and
	 * parsed, so JSON text works, while a parse failure gives null.
	 */
	private static JSONObject toJsonObject(Object json) {
		if (json instanceof JSONObject) {
			return (JSONObject) json;
		}
		try {
			return json == null ? null : JSON.parseObject(json.toString());
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONArray getJsonArray(Object json, String key) {
		try {
			JSONObject object = toJsonObject(json);
			// fastjson's getJSONArray can throw when the value under key is not an array; the
			// catch turns that into null.
			return object == null ? null : object.getJSONArray(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject getJsonObject(Object json, String key) {
		try {
			JSONObject object = toJsonObject(json);
			return object == null ? null : object.getJSONObject(key);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getString(Object json, String key) {
		JSONObject object = toJsonObject(json);
		return object == null ? null : object.getString(key);
	}
}
