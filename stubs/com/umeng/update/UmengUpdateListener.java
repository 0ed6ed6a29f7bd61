/* Stand-in for the Umeng update SDK: receives the result of update(Context) on the main thread. */
package com.umeng.update;

public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
