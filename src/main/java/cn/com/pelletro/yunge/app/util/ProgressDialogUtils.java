/*
 * Keeps one static loading dialog. show closes any earlier one before opening a new one, and
 * dismiss clears the field.
 */
package cn.com.pelletro.yunge.app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的对话框, one at a time.
 */
public class ProgressDialogUtils {
	private static ProgressDialog dialog;

	public static void show(Context context) {
		dismiss();
		dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.show();
	}

	/** Does nothing when no dialog shows. */
	public static void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
