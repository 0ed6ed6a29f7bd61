/* Stand-in for the easemob chat SDK: connection state listener (the relay never reports a change). */
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
