/* Stand-in for the coyotelib library: screen measures. */
package com.coyotelib.app.ui.util;

import android.content.Context;

public class UICommonUtil {
	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Height of the status bar above the app's window. */
	public static int getScreenTopPixels(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}
}
