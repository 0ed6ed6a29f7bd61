/*
 * Supplies ViewPager pages as platform fragments and gathers the adds, attaches and detaches of
 * one pager update into a single transaction. instantiateItem and destroyItem open mCurTransaction
 * when needed, and finishUpdate commits it and runs it at once. Each fragment is tagged with the
 * container id and its position, so a page that comes back finds its detached fragment by that tag
 * and attaches it again instead of calling getItem.
 */
package cn.com.pelletro.yunge.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager的Fragment适配器 (platform fragments): each page's fragment is added once and then only
 * attached and detached.
 */
public abstract class MyFragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager mFragmentManager;
	private FragmentTransaction mCurTransaction;

	public MyFragmentPagerAdapter(FragmentManager fm) {
		mFragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		// Example: container id 5 and position 2 give "android:switcher:5:2"; the tag has to stay
		// the same for the lookup to find fragments added earlier.
		String tag = "android:switcher:" + container.getId() + ":" + position;
		Fragment fragment = mFragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			mCurTransaction.attach(fragment);
		} else {
			fragment = getItem(position);
			mCurTransaction.add(container.getId(), fragment, tag);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		mCurTransaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			// Running the pending transactions right away means the fragments have their views by
			// the time the pager calls isViewFromObject.
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
