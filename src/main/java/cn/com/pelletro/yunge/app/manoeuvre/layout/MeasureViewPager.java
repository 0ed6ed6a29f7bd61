/*
 * ViewPager that sizes itself to a fixed aspect ratio taken from the screen width and claims
 * horizontal drags early. The constructor computes a target size, onMeasure either forces that
 * size or shrinks it to the height the parent allows, and onInterceptTouchEvent takes over the
 * gesture once the finger moves more than 10 pixels along x between two events.
 */
package cn.com.pelletro.yunge.app.manoeuvre.layout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.coyotelib.app.ui.util.UICommonUtil;

public class MeasureViewPager extends ViewPager {

    private int viewPagerHeight;
    private int viewPagerWidth;

    public MeasureViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both targets scale with the screen width: a 720-pixel-wide screen gives 852 by 1095, a
        // 1080-pixel one gives 1278 by 1642.
        viewPagerWidth = UICommonUtil.getScreenWidthPixels(context) * 852 / 720;
        viewPagerHeight = UICommonUtil.getScreenWidthPixels(context) * 1095 / 720;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // Remeasures only when the default result differs from the target; otherwise the first
        // super call stands.
        if (height != viewPagerHeight || width != viewPagerWidth) {
            // With more height available than needed, the stored target size is applied exactly.
            if (height > viewPagerHeight) {
                super.onMeasure(MeasureSpec.makeMeasureSpec(viewPagerWidth,MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(viewPagerHeight,MeasureSpec.EXACTLY));
            } else {
                // Otherwise the available height wins and the width keeps the same ratio: a
                // measured height of 876 gives 876*852/1095 = 681. The fields are overwritten, so
                // later passes compare against the reduced size.
                viewPagerHeight = height;
                viewPagerWidth = viewPagerHeight * 852 / 1095;
                super.onMeasure(MeasureSpec.makeMeasureSpec(viewPagerWidth,MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(viewPagerHeight,MeasureSpec.EXACTLY));
            }
        }
    }

    // 记录上一次x轴横坐标位置
    private int preX = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // ACTION_DOWN only records the starting x; every other action is compared with the last
        // recorded x.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            preX = (int) event.getX();
        } else {
            int curX = (int) event.getX();
            int dev = Math.abs(curX - preX);
            // Example: down at 100, move to 105 (shift 5, preX becomes 105), then to 117 (shift
            // 12) returns true; preX is not updated on the event that is intercepted.
            if (dev > 10) {
                // 横向滑动距离大于一定值时，拦截事件自己处理
                return true;
            }
            preX = (int) event.getX();
        }
        return super.onInterceptTouchEvent(event);
    }
}
