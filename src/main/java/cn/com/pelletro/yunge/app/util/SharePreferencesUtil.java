/*
 * Reads and writes strings in one private preferences file, fetched from BaseApplication on each
 * call; apply writes to disk in the background.
 */
package cn.com.pelletro.yunge.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.pelletro.yunge.app.startup.BaseApplication;

public class SharePreferencesUtil {
	private static SharedPreferences getPreferences() {
		return BaseApplication.getInstance().getSharedPreferences("yunge", Context.MODE_PRIVATE);
	}

	/** 没有保存时返回"" */
	public static String getStringData(String key) {
		return getPreferences().getString(key, "");
	}

	public static void saveStringData(String key, String value) {
		getPreferences().edit().putString(key, value).apply();
	}
}
