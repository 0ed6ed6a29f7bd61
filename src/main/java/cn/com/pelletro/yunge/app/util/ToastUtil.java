/*
 * Shows short toasts with the application context, so callers need no activity; the resource id
 * form looks the text up first.
 */
package cn.com.pelletro.yunge.app.util;

import android.widget.Toast;

import cn.com.pelletro.yunge.app.startup.BaseApplication;

public class ToastUtil {
	public static void show(String text) {
		Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	public static void show(int resId) {
		show(BaseApplication.getInstance().getString(resId));
	}

	/** 调试信息, 只写入日志 */
	public static void showTest(String text) {
		LoggerUtil.e(text);
	}
}
