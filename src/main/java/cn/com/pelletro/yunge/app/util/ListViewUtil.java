/*
 * Estimates list scroll offsets from the first visible child, treating every row as having that
 * child's height; each method returns 0 when the list has no children.
 */
package cn.com.pelletro.yunge.app.util;

import android.view.View;
import android.widget.AbsListView;

/**
 * listview获取当前滑动距离工具类
 */
public class ListViewUtil {

	public static int getScrollYOfListView(AbsListView lv) {
		int distance = 0;
		//得到可视item
		View firstChild = lv.getChildAt(0);
		if (firstChild != null) {
			int pos = lv.getFirstVisiblePosition();
			int top = firstChild.getTop();
			// Adds the rows scrolled past times the row height to how far the first row is hidden:
			// pos 3, height 100 and top -40 give 340.
			distance = -top + pos * firstChild.getHeight();
		}

		return distance;
	}
	
	public static int getNextScrollYOfListView(AbsListView lv) {
		int distance = 0;
		//得到可视item
		View firstChild = lv.getChildAt(0);
		if (firstChild != null) {
			int pos = lv.getFirstVisiblePosition();
			int top = firstChild.getTop();
			distance = -top + (pos+1) * firstChild.getHeight();
		}

		return distance;
	}
	
	
	public static int getCurrentItemFromTop(AbsListView lv){
		int top = 0;
		View firstChild = lv.getChildAt(0);
		if(firstChild != null){
			top = firstChild.getTop();
		}
		return top;
	}
}
