/*
 * Pull-to-refresh chat list that remembers the height from its first measure pass. When a later
 * layout is shorter than that height, it ends any refresh and lays itself out at full height,
 * anchored to the bottom edge.
 */
package cn.com.pelletro.yunge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class MyChatRefreshListView extends MyRefreshListView {

	public MyChatRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyChatRefreshListView(Context context) {
		super(context);
	}

    public MyChatRefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

	int height = 0;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (b - t < height) {
			refreshComplete();
			// Keeps the remembered full height ending at b: for b-t of 600 and a height of 900,
			// the layout starts at b-900.
			super.onLayout(true, l, b - height, r, b);
			this.setGravity(Gravity.TOP);
		} else {
			super.onLayout(changed, l, 0, r, height);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Captured once, from the first measure pass that finds a nonzero height; getHeight here
		// reflects the previous layout.
		if (height == 0) {
			height = Math.max(this.getHeight(), height);
		}
	}
}
