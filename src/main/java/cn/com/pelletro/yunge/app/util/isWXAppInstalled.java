/*
 * Payment is possible only when the app is installed and reports API support; both checks go to
 * the given IWXAPI.
 */
package cn.com.pelletro.yunge.app.util;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信是否可以支付
 */
public class isWXAppInstalled {
	/** true when WeChat is installed and supports this API */
	public static boolean isWXAppInstalledAndSupported(IWXAPI msgApi) {
		return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
	}
}
