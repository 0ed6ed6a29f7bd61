/*
 * Answers connectivity questions from the application's ConnectivityManager. Both checks read the
 * active network on each call, so nothing is cached. No active network counts as not connected,
 * and isWifiConnect is true only when the active network is Wi-Fi.
 */
package cn.com.pelletro.yunge.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.pelletro.yunge.app.startup.BaseApplication;

public class NetStatusUtil {
	private static NetworkInfo getActiveNetwork() {
		ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isNetConnect() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnect() {
		NetworkInfo info = getActiveNetwork();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
