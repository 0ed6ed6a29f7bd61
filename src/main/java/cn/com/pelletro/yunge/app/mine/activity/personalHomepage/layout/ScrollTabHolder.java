/*
 * Contract for a host that keeps a shared header in step with scrolling pages. Pages report list
 * or scroll-view movement along with their page index.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout;

import android.widget.AbsListView;
import android.widget.ScrollView;

public interface ScrollTabHolder {
    public void onListViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

    public void onScrollViewScroll(ScrollView scrollView, int x, int y, int oldx, int oldy, int pagePosition);
    public void adjustScroll(int scrollHeight, int headerHeight);
}
