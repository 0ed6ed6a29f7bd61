/* Stand-in for DanmakuFlameMaster's BaseDanmaku: one comment and when it is on screen. */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
	public static final int TYPE_SCROLL_RL = 1;
	public static final int TYPE_FIX_TOP = 5;
	/** How long a comment stays on screen. */
	public static final long DURATION = 4000;

	public final int type;
	public CharSequence text;
	public long time;
	public float textSize;
	public int textColor;
	public int borderColor;
	public int padding;
	public int priority;
	public boolean isLive;
	/** The clock of the view showing it; null until it is added to a view. */
	public DanmakuTimer timer;

	public BaseDanmaku(int type) {
		this.type = type;
	}

	/** Whether it is off screen now: not in a view, not yet due, or gone by. */
	public boolean isOutside() {
		if (timer == null) {
			return true;
		}
		long now = timer.currMillisecond();
		return now < time || now >= time + DURATION;
	}
}
