/*
 * Wraps the library's pull-to-refresh list: every constructor stores getFooterLayout() in
 * mFooterLayout, and refreshComplete ends a refresh through onRefreshComplete.
 */
package cn.com.pelletro.yunge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新/上拉加载的列表. It adds no rows of its own to the list, so list positions are the adapter's.
 */
public class MyRefreshListView extends PullToRefreshListView {
	/** 上拉加载的提示 */
	public View mFooterLayout;

	public MyRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooterLayout = getFooterLayout();
	}

	public MyRefreshListView(Context context) {
		super(context);
		mFooterLayout = getFooterLayout();
	}

	public MyRefreshListView(Context context, Mode mode) {
		super(context, mode);
		mFooterLayout = getFooterLayout();
	}

	@Override
	protected void handleStyledAttributes(TypedArray a) {
		// No loading rows inside the list (the stock list adds them as header and footer views).
	}

	/** 结束刷新 */
	public void refreshComplete() {
		// Call once loading has finished, so the list leaves the refreshing state that a pull
		// started.
		onRefreshComplete();
	}
}
