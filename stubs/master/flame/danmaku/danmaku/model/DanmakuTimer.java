/* Stand-in for DanmakuFlameMaster's DanmakuTimer: a danmaku view's clock in ms, running with SystemClock.uptimeMillis. */
package master.flame.danmaku.danmaku.model;

import android.os.SystemClock;

public class DanmakuTimer {
	private long time;
	/** Uptime when the clock last started, -1 when stopped. */
	private long since = -1;

	public long currMillisecond() {
		return since < 0 ? time : time + SystemClock.uptimeMillis() - since;
	}

	public void set(long ms, boolean running) {
		time = ms;
		since = running ? SystemClock.uptimeMillis() : -1;
	}
}
