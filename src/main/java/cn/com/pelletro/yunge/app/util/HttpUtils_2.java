/*
 * Sends form-encoded requests with HttpURLConnection and parses the whole reply body as JSON with
 * fastjson. GET puts the encoded parameters in the query string, while POST writes them as the
 * body. Any failure, such as a connect error, a timeout, an HTTP error status or an unparseable
 * reply, is logged and gives null, so callers must check for it.
 */
package cn.com.pelletro.yunge.app.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求: form parameters in, the JSON reply out (null when the request fails).
 */
public class HttpUtils_2 {
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 10000;

	public static JSONObject getActivityJsonByGet(String url, Map<String, ?> params) {
		String query = encodeParams(params);
		// Joins with & when the URL already has a query; e.g. ("a?x=1", {y=2}) gives "a?x=1&y=2",
		// and an empty or null map leaves the URL as is.
		return request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null);
	}

	public static JSONObject getJsonByPost(String url, Map<String, ?> params) {
		// A null or empty map still sends a POST, with an empty body, because the body is "" and
		// not null.
		return request(url, encodeParams(params));
	}

	/** 不加密的POST */
	public static JSONObject getJsonByPostNocryo(String url, Map<String, ?> params) {
		return getJsonByPost(url, params);
	}

	private static String encodeParams(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				try {
					sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				} catch (Exception e) {
					// UTF-8 is a charset every Java platform must support, so this is not reached
					// in practice.
					throw new IllegalStateException(e);
				}
			}
		}
		return sb.toString();
	}

	private static JSONObject request(String url, String postBody) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (postBody != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(postBody.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Stops at -1, the end of the stream.
			for (int n; (n = in.read(buffer)) > 0; ) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// A reply fastjson cannot parse as an object throws and ends in the catch below,
			// giving null.
			return JSON.parseObject(bytes.toString("UTF-8"));
		} catch (Exception e) {
			LoggerUtil.e("request failed " + url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, after the return value is ready.
				conn.disconnect();
			}
		}
	}
}
