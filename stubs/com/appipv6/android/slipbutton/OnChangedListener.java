/* Stand-in for the slipbutton library: told when a SlipClickButtonTpl switches. */
package com.appipv6.android.slipbutton;

import android.view.View;

public interface OnChangedListener {
	void OnChanged(boolean checkState, View view);
}
