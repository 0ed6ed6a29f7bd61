/* Stand-in for the salvage library (repackaged): a PagerAdapter whose page views are recycled by view type. */
package cn.com.jakewharton.salvage;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclingPagerAdapter extends PagerAdapter {
	/** Removed page views, by view type, waiting to be reused. */
	private final SparseArray<List<View>> scrap = new SparseArray<List<View>>();

	/** Like Adapter.getView: convertView is a removed page view of the same type, or null. */
	public abstract View getView(int position, View convertView, ViewGroup container);

	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		List<View> views = scrap.get(getItemViewType(position));
		View view = getView(position, views == null || views.isEmpty() ? null : views.remove(views.size() - 1), container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		int type = getItemViewType(position);
		if (scrap.get(type) == null) {
			scrap.put(type, new ArrayList<View>());
		}
		scrap.get(type).add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
