/* Stand-in for the coyotelib library: runs work off the main thread. */
package com.coyotelib.core.threading;

public interface IThreadingService {
	void runBackgroundTask(Runnable task);
}
