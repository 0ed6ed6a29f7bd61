/* Stand-in for the coyotelib library: a WebView that reports its scrolling. */
package com.coyotelib.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class HAWebView extends WebView {
	public interface OnScrollChangedCallback {
		void onScroll(int dx, int dy);
	}

	private OnScrollChangedCallback onScrollChangedCallback;

	public HAWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		onScrollChangedCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedCallback != null) {
			onScrollChangedCallback.onScroll(l - oldl, t - oldt);
		}
	}
}
