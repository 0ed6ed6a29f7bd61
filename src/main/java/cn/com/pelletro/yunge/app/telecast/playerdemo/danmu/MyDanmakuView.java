/*
 * A DanmakuView that builds its own DanmakuContext in the constructor and takes text through
 * addDanmaToView. That context uses stroked text of width 3, turns off duplicate merging and sets
 * scroll speed and text scale to 1.2. It draws through SpannedCacheStuffer, allows at most 20
 * lines of right-to-left scrolling items, and passes overlap settings for scrolling and top-fixed
 * items. addDanmaToView turns each string into one scrolling item, timed just ahead of the view's
 * clock.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.danmu;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;

import cn.com.pelletro.yunge.R;

import com.coyotelib.app.ui.util.UICommonUtil;

import java.util.HashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

public class MyDanmakuView extends DanmakuView {
	
	private DanmakuContext danmakuContext;
	private Context context;
	private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

		@Override
		public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
			if (danmaku.text instanceof Spanned) {
			}
		}

		@Override
		public void releaseResource(BaseDanmaku danmaku) {
		}
	};
	/**
	 * Passes null attributes so both constructors run the same context setup.
	 */
	public MyDanmakuView(Context context) {
		this(context, null);
	}

	public MyDanmakuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		if (danmakuContext == null) {
			danmakuContext = DanmakuContext.create();
			// 设置最大行数
			HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
			maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 20); // 滚动弹幕最大显示限制
			// Passed to preventOverlapping with true for both the scrolling and the top-fixed
			// types.
			HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
			overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
			overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
			// 全部弹幕
			danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
					.setDuplicateMergingEnabled(false)
					.setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f)
					 .setCacheStuffer(new SpannedCacheStuffer(),mCacheStufferAdapter)
					.setMaximumLines(maxLinesPair)
					.preventOverlapping(overlappingEnablePair);
		}
	}

	/**
	 * Does nothing when either the context or the text is null, or when the factory returns no
	 * item.
	 */
	public void addDanmaToView(boolean isLive,SpannableString spannableString) {
		if (danmakuContext != null && spannableString != null) {
			BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
			if (danmaku != null) {
				// Keeps the spans only when the text contains '['. Otherwise only the plain
				// characters are shown, and any styling is dropped.
				if (spannableString.toString().contains("[")) {
					danmaku.text = spannableString;
				} else {
					danmaku.text = spannableString.toString();
				}
				danmaku.padding = 0;
				danmaku.priority = 0; // 可能會被各種過濾器過濾並隱藏顯示
				danmaku.isLive = isLive;
				// Scheduled 1200 ahead of the view's current time, so at a time of 5000 the item
				// is set to 6200.
				danmaku.time = this.getCurrentTime() + 1200;
				danmaku.textSize = UICommonUtil.dip2px(context,12);
				danmaku.textColor = Color.WHITE;
				danmaku.borderColor = getResources().getColor(R.color.transport) ;
				// The item is added only when isOutside() reports true; otherwise it is silently
				// discarded.
				if (danmaku.isOutside()) {
					addDanmaku(danmaku);
				}
			}
		}
	}

	/**
	 * When called before a context exists, this creates a bare one without the styling the
	 * constructor applies.
	 */
	public DanmakuContext getDanmakuContext() {
		if (danmakuContext == null) {
			danmakuContext = DanmakuContext.create();
		}
		return danmakuContext;
	}
}
