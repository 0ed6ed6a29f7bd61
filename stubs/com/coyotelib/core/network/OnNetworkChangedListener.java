/* Stand-in for the coyotelib library: told when the network comes or goes. */
package com.coyotelib.core.network;

public interface OnNetworkChangedListener {
	void onNetworkConnectChanged(boolean isConnect);

	void onNetworkChanged(INetworkStatus status);
}
