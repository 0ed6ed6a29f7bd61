/*
 * Callback for a named button reporting its new checked state.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.widget;

public interface OnChangedListener {
	abstract void OnChanged(String btnName, boolean checkState);
}
