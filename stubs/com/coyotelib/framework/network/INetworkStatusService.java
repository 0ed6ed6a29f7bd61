/* Stand-in for the coyotelib library: keeps the listeners told of network changes. */
package com.coyotelib.framework.network;

import com.coyotelib.core.network.OnNetworkChangedListener;

public interface INetworkStatusService {
	void addNetworkStatusChangeListener(OnNetworkChangedListener listener);

	void removeNetworkStatusChangeListener(OnNetworkChangedListener listener);
}
