/*
 * Writes errors to the log under one fixed tag; String.valueOf lets a null message log as "null".
 */
package cn.com.pelletro.yunge.app.util;

import android.util.Log;

public class LoggerUtil {
	public static void e(String msg) {
		Log.e("yunge", String.valueOf(msg));
	}
}
