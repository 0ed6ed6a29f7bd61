/*
 * Builds server URLs from the server_address string and reads login state from shared preferences.
 * serverHost is resolved when the class first loads, so BaseApplication must already have its
 * instance by then. The click guard keeps a single deadline in elapsed real time.
 */
package cn.com.pelletro.yunge.app.util;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.startup.BaseApplication;

/**
 * 服务器地址与登录状态. Every host is built from the string resource server_address.
 */
public class Constants {
	private static final String serverHost = "http://" + BaseApplication.getInstance().getString(R.string.server_address);

	public static String hostUrlCloud = serverHost + "/cloud/";

	public static String activityRequestUrl = serverHost + "/activity/";

	public static String activityHost = serverHost;

	public static String ALIPAYUrl = serverHost + "/pay/";

	/** 当前支付的类型 */
	public static PayType payType = PayType.defaultType;

	private static long unClickAbleUntil;

	public static String getActivityInnerHost() {
		return serverHost;
	}

	public static String getStatisticUrl() {
		return serverHost + "/statistic";
	}

	/** 登录的token, 未登录时为"" */
	public static String getToken() {
		return SharePreferencesUtil.getStringData("token");
	}

	/**
	 * Logged in means a non-empty stored token.
	 */
	public static boolean getLoginState() {
		return !TextUtils.isEmpty(getToken());
	}

	public static String getLoginResult() {
		return SharePreferencesUtil.getStringData("login_result");
	}

	/** 防止连续点击 */
	public static boolean isClickAble() {
		// Elapsed real time keeps counting in deep sleep and ignores wall-clock changes. Before
		// any setLongUnClickAble call the deadline is 0, so clicks pass.
		return SystemClock.elapsedRealtime() >= unClickAbleUntil;
	}

	public static void setLongUnClickAble() {
		// Blocks clicks for one second; e.g. a call at 5000 ms makes isClickAble false until 6000
		// ms.
		unClickAbleUntil = SystemClock.elapsedRealtime() + 1000;
	}
}
