/*
 * Callback through which the network tasks report success or failure.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces;

import android.os.Bundle;

public interface OnPlayerListener {

	void success(Bundle bundle);
	void fail();
}
