/*
 * Tests the event web screen opened by event id 13 against the local server. One test clicks share
 * and like on a screen set up while the test holds the server object's monitor, then opens the
 * screen offline and checks the error view until refresh. It then checks that the page URL carries
 * the user's token, name and option value, that the share text has the share code, and that a like
 * is broadcast on close as an updated ActivityBean. The other test checks that sharing while
 * logged out opens LoginActivity and, after a login result, shares with the code.
 */
package cn.com.pelletro.yunge.app.homepager.activityweb;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.telecast.playerdemo.PlayerTest;
import cn.com.pelletro.yunge.app.util.Constants;

import server.YungeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainWebActivityTest {
	private ActivityController<MainWebActivity> controller;
	private MainWebActivity activity;

	private YungeServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** Opens event 13 (it needs a share code) by its id, as a push or the id route does. */
	private void open() throws Exception {
		controller = Robolectric.buildActivity(MainWebActivity.class, new Intent().putExtra("activityId", "13")).setup();
		activity = controller.get();
		// open returns once the web view has been asked to load some URL.
		TestServer.waitFor(() -> shadowOf((WebView) activity.findViewById(R.id.normal_webview)).getLastLoadedUrl() != null);
	}

	/** Shares through the first target and answers the text handed to the chooser. */
	private String share() {
		activity.findViewById(R.id.ib_share).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_share_wechat).performClick();
		// The activity starts a chooser, and the intent wrapped inside it holds the shared text;
		// getNextStartedActivity consumes the started intent, so every call needs a fresh click.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Share and like wait for the event; opened by id offline, 刷新 loads the page with the user's uid, name and option value; a like is broadcast on close. */
	@Test
	public void pageLoadsWithUserAndLikeIsBroadcast() throws Exception {
		TestServer.login("lina", "lina123");
		// Share and like are clicked on a freshly set-up activity while this thread holds the
		// server object's monitor; nothing in the test waits for their results.
		synchronized (server) {
			MainWebActivity early = Robolectric.buildActivity(MainWebActivity.class, new Intent().putExtra("activityId", "13")).setup().get();
			early.findViewById(R.id.ib_share).performClick();
			early.findViewById(R.id.ib_like).performClick();
		}
		// With the network set to -1 through PlayerTest, opening shows the error view; the network
		// is switched to Wi-Fi before the refresh click.
		PlayerTest.network(-1);
		controller = Robolectric.buildActivity(MainWebActivity.class, new Intent().putExtra("activityId", "13")).setup();
		activity = controller.get();
		TestServer.settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.netlv_networkerror).getVisibility());
		PlayerTest.network(ConnectivityManager.TYPE_WIFI);
		activity.findViewById(R.id.tv_refresh).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.netlv_networkerror).getVisibility());
		String url = shadowOf((WebView) activity.findViewById(R.id.normal_webview)).getLastLoadedUrl();
		assertTrue(url.startsWith(TestServer.host() + "/pages/activity.html?id=13&"));
		assertTrue(url.contains("uid=" + Constants.getToken()));
		// The user name is compared in its percent-encoded UTF-8 form.
		assertTrue(url.contains("userName=%E4%B8%BD%E5%A8%9C"));
		assertTrue(url.contains("optionvalue=vip"));
		// share is retried until the event has arrived and the text carries the code.
		TestServer.waitFor(() -> share().contains("shareCode=S13U1"));

		ImageView like = activity.findViewById(R.id.ib_like);
		like.performClick();
		// The like counts as done once the icon has switched to the liked drawable.
		TestServer.waitFor(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.activity_like_icon_btn_s_after);
		// Closing the activity is what sends the like broadcast, so the last broadcast is taken,
		// with the count now 6 and praise set to 1.
		controller.pause().stop().destroy();
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		ActivityBean changed = (ActivityBean) broadcasts.get(broadcasts.size() - 1).getSerializableExtra("activityBean");
		assertEquals("13", changed.getActivityId());
		assertEquals("6", changed.getActivityPraiseCount());
		assertEquals(1, changed.getPraise());
	}

	/** Sharing an event with a share code asks a logged-out user to log in, then carries the code. */
	@Test
	public void shareCodeAfterLogin() throws Exception {
		open();
		activity.findViewById(R.id.ib_share).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		TestServer.login("lina", "lina123");
		// Delivering RESULT_OK for the login request lets the activity go on; share is then polled
		// until the code appears.
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
		TestServer.waitFor(() -> share().contains("shareCode=S13U1"));
	}
}
