/*
 * Base for the homepage's page fragments. The activity calls setScrollTabHolder when the fragment
 * attaches, giving it the receiver for its scroll reports and the collapsed header height. Its own
 * scroll callbacks do nothing, because the fragment sends scroll rather than receives it.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout;

import android.app.Fragment;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * 个人主页的一页: reports its list's scroll to mScrollTabHolder (the activity) and lines its list up
 * with the header when it is shown (adjustScroll).
 */
public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {
	protected ScrollTabHolder mScrollTabHolder;

	/** 头部收起后还露出的高度 */
	protected int tabHeight;

	/**
	 * Called from the activity's onAttachFragment, before the fragment has a view.
	 */
	public void setScrollTabHolder(ScrollTabHolder scrollTabHolder, int tabHeight) {
		mScrollTabHolder = scrollTabHolder;
		this.tabHeight = tabHeight;
	}

	public abstract void OnFragmentResume();

	public abstract void OnFragmentChanged();

	/** 界面重新显示时刷新数据 */
	public abstract void onActvityRestart();

	@Override
	public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
	}

	@Override
	public void onScrollViewScroll(ScrollView scrollView, int x, int y, int oldx, int oldy, int pagePosition) {
	}
}
