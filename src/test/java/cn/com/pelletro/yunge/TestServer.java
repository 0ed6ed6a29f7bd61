package cn.com.pelletro.yunge;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.Callable;

import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;
import cn.com.pelletro.yunge.app.util.SharePreferencesUtil;
import server.YungeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the server stand-in at the app's address, and waiting for background work. */
public class TestServer {
	public static YungeServer start() throws Exception {
		assertEquals("background tasks left by an earlier test", 0, BackgroundTask.unfinished());
		// Retries a bind failure every two seconds for up to 600000 ms, that is ten minutes.
		long end = System.currentTimeMillis() + 600000;
		while (true) {
			try {
				return YungeServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_address));
			} catch (java.net.BindException e) {
				// another test run on this machine holds the port: wait for it to end
				assertTrue("port busy", System.currentTimeMillis() < end);
				Thread.sleep(2000);
			}
		}
	}

	/** The server's address as the app builds its hosts from it: http://host:port. */
	public static String host() {
		return "http://" + RuntimeEnvironment.getApplication().getString(R.string.server_address);
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten-second limit; the looper is idled before each check, so results posted by tasks that
		// have finished are seen at once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until every background task that the test started has completed on the main thread. */
	public static void settle() throws Exception {
		waitFor(() -> BackgroundTask.unfinished() == 0);
	}

	/** Every text shown in the view tree, one per line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		// A view that is not visible, whether INVISIBLE or GONE, hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A view's own text comes before its children's, so the lines follow a depth-first walk in
		// child order; empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Whether a receiver still listens for the like counts that event lists show. */
	public static boolean listensForLikes() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(receiver -> receiver.intentFilter.hasAction("cn.com.pelletro.yunge.app.homepager.bean.activityBeanCountChange"));
	}

	/** Logs in as LoginActivity does: the server's token and login result stored in the preferences. */
	public static void login(String account, String password) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("account", account);
		map.put("password", password);
		JSONObject result = HttpUtils_2.getJsonByPost(Constants.hostUrlCloud + "login/login.json", map);
		// Expects the reply to hold a data object with a token; a reply without one throws here.
		SharePreferencesUtil.saveStringData("token", result.getJSONObject("data").getString("token"));
		SharePreferencesUtil.saveStringData("login_result", result.toString());
	}

	/** Scrolls the list to its end and drags it up, as a user pulls up for more. */
	public static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// Selecting the last row puts the list at its end, where an upward drag starts the
		// pull-up.
		list.setSelection(list.getCount() - 1);
		drag(view, view.getHeight() - 10, -20);
	}

	/** Scrolls the list to its top and drags it down, as a user pulls down to reload. */
	public static void pullDown(PullToRefreshListView view) {
		view.getRefreshableView().setSelection(0);
		drag(view, 10, 20);
	}

	private static void drag(View view, int y, int step) {
		// Idling first lets pending layout and posted work finish, so the view has its size and
		// scroll position before the touches arrive.
		shadowOf(Looper.getMainLooper()).idle();
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
		// The pointer moves twice the view's height in all: for a 600-pixel view and a step of
		// -20, that is 60 move events over 1200 pixels, starting 10 pixels above the bottom edge.
		for (int moved = 0; moved < 2 * view.getHeight(); moved += Math.abs(step)) {
			y += step;
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, y, 0));
	}
}
