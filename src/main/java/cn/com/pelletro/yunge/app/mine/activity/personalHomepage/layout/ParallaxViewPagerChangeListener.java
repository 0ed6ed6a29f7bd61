/*
 * On each page switch, tells the newly selected fragment how much of the header still shows, so
 * its list can start level with it.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.fragment.ParallaxFragmentPagerAdapter;

/**
 * 切换页时: the page shown lines its list up with the part of the header that still shows.
 */
public class ParallaxViewPagerChangeListener implements ViewPager.OnPageChangeListener {
	private final ParallaxFragmentPagerAdapter adapter;

	private final View header;

	public ParallaxViewPagerChangeListener(ViewPager viewPager, ParallaxFragmentPagerAdapter adapter, View header) {
		this.adapter = adapter;
		this.header = header;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * A height of 600 with translationY -200 passes 400 visible and 600 in total; the page's
	 * fragment must implement ScrollTabHolder.
	 */
	@Override
	public void onPageSelected(int position) {
		((ScrollTabHolder) adapter.getItem(position)).adjustScroll((int) (header.getHeight() + header.getTranslationY()), header.getHeight());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
