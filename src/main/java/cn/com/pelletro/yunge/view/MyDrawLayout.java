/*
 * Drawer layout whose closeDrawers locks the drawers closed while they close, then unlocks them
 * after 600 ms.
 */
package cn.com.pelletro.yunge.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyDrawLayout extends DrawerLayout {

	public MyDrawLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void closeDrawers() {
		setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		super.closeDrawers() ;
		// The Handler binds to the calling thread's looper, so closeDrawers must run on a thread
		// that has one, normally the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}
		}, 600);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return super.onTouchEvent(event);
	}


}
