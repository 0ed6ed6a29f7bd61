/*
 * Stand-in for the coyotelib library: the app's services, looked up by type. Settings are kept in
 * SharedPreferences, the network state is the system's connectivity state, background work runs on
 * the pool BackgroundTask uses.
 */
package com.coyotelib.core.sys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.coyotelib.core.network.OnNetworkChangedListener;
import com.coyotelib.core.setting.ISettingService;
import com.coyotelib.core.threading.BackgroundTask;
import com.coyotelib.core.threading.IThreadingService;
import com.coyotelib.framework.network.INetworkStatusService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class CoyoteSystem {
	private static CoyoteSystem current;

	private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	public static CoyoteSystem getCurrent() {
		return current;
	}

	public static void init(Context context) {
		final Context app = context.getApplicationContext();
		CoyoteSystem system = new CoyoteSystem();
		final SharedPreferences prefs = app.getSharedPreferences("coyote_settings", Context.MODE_PRIVATE);
		system.services.put(ISettingService.class, new ISettingService() {
			@Override
			public boolean getBoolean(String key, boolean defValue) {
				return prefs.getBoolean(key, defValue);
			}

			@Override
			public void setBoolean(String key, boolean value) {
				prefs.edit().putBoolean(key, value).apply();
			}
		});
		system.services.put(IThreadingService.class, new IThreadingService() {
			@Override
			public void runBackgroundTask(final Runnable task) {
				new BackgroundTask<Object>() {
					@Override
					protected Object doWork() {
						task.run();
						return null;
					}
				}.run();
			}
		});
		system.services.put(INetworkStatusService.class, new NetworkStatusService(app));
		current = system;
	}

	public Object getService(Class<?> type) {
		return services.get(type);
	}

	/** Tells its listeners when the system's connectivity changes. */
	private static class NetworkStatusService extends BroadcastReceiver implements INetworkStatusService {
		private final CopyOnWriteArraySet<OnNetworkChangedListener> listeners = new CopyOnWriteArraySet<OnNetworkChangedListener>();

		NetworkStatusService(Context context) {
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			boolean connected = info != null && info.isConnected();
			for (OnNetworkChangedListener listener : listeners) {
				listener.onNetworkConnectChanged(connected);
			}
		}

		@Override
		public void addNetworkStatusChangeListener(OnNetworkChangedListener listener) {
			listeners.add(listener);
		}

		@Override
		public void removeNetworkStatusChangeListener(OnNetworkChangedListener listener) {
			listeners.remove(listener);
		}
	}
}
