/*
 * Backs a ViewPager with framework fragments, batching every add, attach and detach of one update
 * pass into a single transaction that finishUpdate commits. A dropped page is detached, not
 * removed, so its fragment stays in the FragmentManager under its tag and is reattached later
 * instead of being rebuilt by getItem.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager的页是Fragment (android.app): each page's fragment is added once, tagged by the pager and
 * its position, and only detached when its page is dropped.
 */
public abstract class ParallaxFragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager fragmentManager;

	/**
	 * Open from the first instantiateItem or destroyItem of a pass until finishUpdate, and null
	 * otherwise.
	 */
	private FragmentTransaction transaction;

	public ParallaxFragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// Container id 7 and position 2 give parallax:7:2, so two pagers in one manager never
		// share tags.
		String tag = "parallax:" + container.getId() + ":" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			fragment = getItem(position);
			transaction.add(container.getId(), fragment, tag);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		transaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Runs the commit now so that the page's view exists before the pager asks
			// isViewFromObject.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
