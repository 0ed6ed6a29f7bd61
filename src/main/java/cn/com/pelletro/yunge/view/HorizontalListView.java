/*
 * Shows an adapter's items side by side in one row that the user drags sideways, and reports a tap
 * on an item through performItemClick. onMeasure asks the adapter for every item's view, passing
 * back the view kept at the same index in mRows, and measures each one with no size limit.
 * onLayout then places the views of mRows next to each other, shifted left by mScrollX. The
 * gesture listener changes mScrollX and the data set observer reacts to changes, and both then
 * call requestLayout, so a scroll or a data change runs measure and layout again. onLayout depends
 * on onMeasure having filled mRows first.
 */
package cn.com.pelletro.yunge.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向列表: the adapter's rows laid out left to right, scrolled by dragging; a tap calls the item
 * click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Horizontal scroll offset in pixels; onLayout clamps it between 0 and the total row width
	 * minus this view's width.
	 */
	private int mScrollX;
	/**
	 * One view per adapter position, at the index equal to that position; the list is kept between
	 * passes so getView gets the old view back as convertView.
	 */
	private final List<View> mRows = new ArrayList<View>();
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Any change makes onMeasure run again, which asks the adapter for every position
			// anew.
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true from onDown is needed for the detector to go on and report
				// scrolls and taps for this gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the distance since the previous scroll event and is positive when the
				// finger moves left, which raises mScrollX and moves the items left.
				mScrollX += (int) dx;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Children are laid out in this view's coordinates with the scroll already
					// applied, so the tap's x compares directly with their edges; the child index
					// equals the adapter position because onLayout adds mRows in order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mObserver);
		mRows.clear();
		mScrollX = 0;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View row = mAdapter.getView(i, i < mRows.size() ? mRows.get(i) : null, this);
			if (i < mRows.size()) {
				mRows.set(i, row);
			} else {
				mRows.add(row);
			}
			// Rows without layout params get wrap-content ones, because addViewInLayout in
			// onLayout passes the row's own params on.
			if (row.getLayoutParams() == null) {
				row.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			}
			// Both measure specs are unspecified, so each row takes its natural width and the
			// widths add up with no bound.
			row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, row.getMeasuredHeight());
		}
		// Drops the views left over for positions that no longer exist after the count shrank.
		while (mRows.size() > count) {
			mRows.remove(mRows.size() - 1);
		}
		// The width is whatever the parent offers; the height is the tallest row, resolved against
		// the height spec.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// All rows are detached and added again on every pass, so the children always match mRows
		// in order.
		removeAllViewsInLayout();
		int width = 0;
		for (View row : mRows) {
			width += row.getMeasuredWidth();
		}
		// Example: three rows of 200 pixels give 600, and in a 360-pixel view the offset is held
		// between 0 and 240; when the content is narrower than the view, the upper bound goes
		// negative and the max makes it 0.
		mScrollX = Math.max(0, Math.min(mScrollX, width - getWidth()));
		int x = -mScrollX;
		for (View row : mRows) {
			addViewInLayout(row, -1, row.getLayoutParams(), true);
			row.layout(x, 0, x + row.getMeasuredWidth(), row.getMeasuredHeight());
			x += row.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
