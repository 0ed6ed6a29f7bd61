/*
 * Puts full-width header views above a GridView's cells by wrapping the caller's adapter. Each
 * header takes one grid row: its FrameLayout sits in the row's first cell and measures itself to
 * the grid's inner width, and the row's other cells are invisible fillers. Positions shift by
 * headers times columns, and the wrapper forwards the inner adapter's change notices.
 * requestedColumns records only values passed to setNumColumns.
 */
package cn.com.pelletro.yunge.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header rows above its cells; each header spans a whole row. Needs a fixed numColumns.
 * Header cells give the item id -1 and cannot be clicked; the other cells give the adapter's ids.
 */
public class HeaderGridView extends GridView {
	private final List<FrameLayout> headerCells = new ArrayList<FrameLayout>();

	private int requestedColumns;

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		requestedColumns = numColumns;
	}

	/** Call before setAdapter. */
	public void addHeaderView(View view) {
		FrameLayout cell = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// The header's width is the grid's width minus its padding, so it reaches across
				// the row's other cells; e.g. a 1080px grid with 16px padding on each side
				// measures it at exactly 1048px.
				int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		cell.addView(view);
		headerCells.add(cell);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new HeaderAdapter(adapter));
	}

	/** The headers' cells first (one row each: the header, then empty cells), then the adapter's. */
	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter adapter;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			// The grid observes only this wrapper, so the inner adapter's notices are passed on
			// for the grid to re-read counts and views.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int columns() {
			// Falls back to 1 when setNumColumns was never called or got a non-positive value such
			// as AUTO_FIT (-1), so each header then takes one position.
			return Math.max(requestedColumns, 1);
		}

		private int headerCount() {
			// E.g. 2 headers in 3 columns take positions 0 to 5.
			return headerCells.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCount() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < headerCount() ? null : adapter.getItem(position - headerCount());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCount() ? -1 : adapter.getItemId(position - headerCount());
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because header positions are disabled; this tells the grid to check isEnabled
			// for each position.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCount() && adapter.isEnabled(position - headerCount());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// IGNORE_ITEM_VIEW_TYPE keeps header cells and fillers out of view recycling, so a
			// header view is never passed to the inner adapter as convertView.
			return position < headerCount() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCount());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCount()) {
				// Inner positions start at 0 after the headers; e.g. with 3 header positions, grid
				// position 3 is adapter position 0.
				return adapter.getView(position - headerCount(), convertView, parent);
			}
			// E.g. with 3 columns, position 3 returns the second header's cell, and positions 4
			// and 5 are its fillers.
			final FrameLayout cell = headerCells.get(position / columns());
			if (position % columns() == 0) {
				return cell;
			}
			// The rest of the header's row: empty, as high as the header.
			View filler = new View(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					// The width follows the cell spec the grid gives; the height follows the
					// header cell's last measured height.
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), cell.getMeasuredHeight());
				}
			};
			// Invisible rather than gone, so the filler still takes its place in the row.
			filler.setVisibility(INVISIBLE);
			return filler;
		}
	}
}
