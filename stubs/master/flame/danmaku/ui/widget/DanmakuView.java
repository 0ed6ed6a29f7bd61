/*
 * Stand-in for DanmakuFlameMaster's DanmakuView: no drawing engine. It keeps its comments (those of the
 * parser it was last prepared with, plus those added since) and its clock (getCurrentTime runs from
 * start() while not paused), and can be shown or hidden (isShown tells).
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
	private final DanmakuTimer timer = new DanmakuTimer();
	private Danmakus danmakus = new Danmakus();
	private DrawHandler.Callback callback;
	private boolean started;
	private boolean shown = true;

	public DanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(DrawHandler.Callback callback) {
		this.callback = callback;
	}

	/** Takes the parser's comments in place of its own and tells prepared() on the main thread. */
	public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
		danmakus = parser.getDanmakus();
		for (BaseDanmaku danmaku : danmakus.getCollection()) {
			danmaku.timer = timer;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.prepared();
				}
			}
		});
	}

	public void addDanmaku(BaseDanmaku danmaku) {
		danmaku.timer = timer;
		danmakus.addItem(danmaku);
	}

	public long getCurrentTime() {
		return timer.currMillisecond();
	}

	/**
	 * This only restarts the clock at zero and sets it running; the library's start() also begins
	 * drawing, which this view never does.
	 */
	public void start() {
		started = true;
		timer.set(0, true);
	}

	public void pause() {
		timer.set(timer.currMillisecond(), false);
	}

	public void resume() {
		if (started) {
			timer.set(timer.currMillisecond(), true);
		}
	}

	public void show() {
		shown = true;
	}

	public void hide() {
		shown = false;
	}

	@Override
	public boolean isShown() {
		return shown && super.isShown();
	}
}
