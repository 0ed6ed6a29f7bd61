/*
 * Sets up what every screen shares: the context, the status bar tint, and registration both in
 * BaseApplication's list of running screens and with the network status service. onDestroy undoes
 * both registrations before the activity goes, so the service stops calling it.
 */
package cn.com.pelletro.yunge.app.startup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.coyotelib.core.network.INetworkStatus;
import com.coyotelib.core.network.OnNetworkChangedListener;
import com.coyotelib.core.sys.CoyoteSystem;
import com.coyotelib.framework.network.INetworkStatusService;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 所有界面的基类: its context, the status bar tint and the network change callback.
 */
public class BaseActivity extends Activity implements OnNetworkChangedListener {
	protected Context context;

	protected SystemBarTintManager tintManager;

	private INetworkStatusService networkStatusService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that inner classes and subclasses can pass the activity as a Context.
		context = this;
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		BaseApplication.getInstance().addActivity(this);
		networkStatusService = (INetworkStatusService) CoyoteSystem.getCurrent().getService(INetworkStatusService.class);
		networkStatusService.addNetworkStatusChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		networkStatusService.removeNetworkStatusChangeListener(this);
		BaseApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * Empty by default; a subclass overrides it to react when the connection comes or goes.
	 */
	@Override
	public void onNetworkConnectChanged(boolean isConnect) {
	}

	@Override
	public void onNetworkChanged(INetworkStatus status) {
	}
}
