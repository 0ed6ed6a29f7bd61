/*
 * Updates a refresh list's pull modes after a page load, using PAGE_SIZE to decide whether more
 * pages may follow.
 */
package cn.com.pelletro.yunge.app.util;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import cn.com.pelletro.yunge.view.MyRefreshListView;

/**
 * 一页加载完后: ends the refresh, and lets the list load more only while the server sends full pages.
 */
public class PullUtilSetLastPage {
	/** 服务器每页的条数 */
	public static final int PAGE_SIZE = 10;

	/**
	 * @param addCount 加载的条数, -1 加载失败
	 */
	public static void setLastPage(MyRefreshListView listView, int addCount) {
		if (listView == null) {
			return;
		}
		listView.refreshComplete();
		// On failure the mode is left unchanged, so the user can pull again to retry.
		if (addCount < 0) {
			return;
		}
		// Records whether pull-down refresh is on now, so the new mode keeps it.
		boolean pullDown = listView.getMode().showHeaderLoadingLayout();
		// A full page suggests more data: e.g. 10 items keep pull-up loading on, while 7 items
		// turn it off.
		if (addCount >= PAGE_SIZE) {
			listView.setMode(pullDown ? Mode.BOTH : Mode.PULL_FROM_END);
		} else {
			listView.setMode(pullDown ? Mode.PULL_FROM_START : Mode.DISABLED);
		}
	}
}
