/*
 * Ties a collapsing header to the pages of a ViewPager. Each page fragment is handed this activity
 * when it attaches and reports its list or scroll-view scroll here, and only the page now shown
 * moves the header through scrollHeader. Subclasses supply the sizes, the adapter and the header
 * movement.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.fragment.ParallaxFragmentPagerAdapter;
import cn.com.pelletro.yunge.app.startup.BaseActivity;

/**
 * 视差头部 + ViewPager: the header (mHeader) floats over the pages, and the list scroll of the page
 * shown moves it (scrollHeader). The page fragments report their scroll here.
 */
public abstract class ParallaxViewPagerBaseActivity extends BaseActivity implements ScrollTabHolder {
	protected ViewPager mViewPager;

	protected ParallaxFragmentPagerAdapter mAdapter;

	protected MeasureLinearLayout mHeader;

	protected int mMinHeaderHeight;

	protected int mHeaderHeight;

	/** 头部最多上移的距离 (negative) */
	protected int mMinHeaderTranslation;

	protected abstract void initValues();

	protected abstract void scrollHeader(int headerScrollY);

	protected abstract void setupAdapter();

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Passes the height left showing when the header is fully up, as read at attach time: a
		// header of 600 with a minimum translation of -480 gives 120. The header fields must
		// therefore be set before the fragments attach.
		if (fragment instanceof ScrollTabHolderFragment) {
			((ScrollTabHolderFragment) fragment).setScrollTabHolder(this, mHeaderHeight + mMinHeaderTranslation);
		}
	}

	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
		View first = view.getChildAt(0);
		// Scrolls from pages that are not shown are ignored, and an empty list has no child and
		// moves nothing.
		if (mViewPager.getCurrentItem() == pagePosition && first != null) {
			// Row 0 is the header's placeholder: once it has left, the header is all the way up.
			scrollHeader(view.getFirstVisiblePosition() == 0 ? -first.getTop() : mHeaderHeight);
		}
	}

	@Override
	public void onScrollViewScroll(ScrollView scrollView, int x, int y, int oldx, int oldy, int pagePosition) {
		if (mViewPager.getCurrentItem() == pagePosition) {
			// A ScrollView's offset is already the distance scrolled, so it goes straight to
			// scrollHeader.
			scrollHeader(y);
		}
	}

	/**
	 * The activity only receives scroll; lining a page up is the fragment's job.
	 */
	@Override
	public void adjustScroll(int scrollHeight, int headerHeight) {
	}

	/** 状态栏的颜色 */
	protected void setNotificationBarColor(int colorRes) {
		tintManager.setStatusBarTintResource(colorRes);
	}

	/** 状态栏和导航栏的颜色 */
	protected void setNotificationBarAllColor(int color) {
		tintManager.setTintColor(color);
	}
}
