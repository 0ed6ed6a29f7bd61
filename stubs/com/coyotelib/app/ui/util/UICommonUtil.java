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
}
