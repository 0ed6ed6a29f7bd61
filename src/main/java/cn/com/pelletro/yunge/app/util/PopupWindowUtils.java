/*
 * Keeps at most one full-screen popup in a static field, placed at the bottom left of the anchor's
 * window.
 */
package cn.com.pelletro.yunge.app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 全屏弹框: one at a time; show closes the one shown before.
 */
public class PopupWindowUtils {
	private static PopupWindow window;

	public static void show(Context context, View content, View anchor, boolean focusable) {
		// Closes and forgets any earlier popup first, so popups never stack.
		dismiss();
		window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, focusable);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
	}

	public static void dismiss() {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
		// Cleared even when the popup had already closed, so the next show always starts from an
		// empty field.
		window = null;
	}
}
