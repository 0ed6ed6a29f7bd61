/* Stand-in for the easemob chat SDK: receives the events it was registered for. */
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
