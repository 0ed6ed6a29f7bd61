/*
 * Callback by which a list hands an object back to its screen.
 */
package cn.com.pelletro.yunge.app.catering.utils;

/**
 * 通知界面刷新
 */
public interface RefreshUiInterface {
	void refreshUi(Object result);
}
