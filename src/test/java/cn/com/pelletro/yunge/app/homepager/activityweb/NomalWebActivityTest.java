package cn.com.pelletro.yunge.app.homepager.activityweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.telecast.playerdemo.VideoPlayerActivity;
import cn.com.pelletro.yunge.app.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NomalWebActivityTest {
	/**
	 * Event 1's page on the local server; when a user is logged in, the activity appends "&uid="
	 * and the token.
	 */
	private static final String PAGE = TestServer.host() + "/pages/activity.html?id=1";

	private NomalWebActivity activity;
	private WebView web;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** Opens event 1's page as the event list does. */
	private void open() {
		ActivityBean bean = new ActivityBean();
		bean.setActivityId("1");
		bean.setHtmlUrl(PAGE);
		// Only the id and htmlUrl are set on the bean; the page to load also goes in showUrl.
		Intent intent = new Intent().putExtra("activityBean", bean).putExtra("showUrl", PAGE);
		activity = Robolectric.buildActivity(NomalWebActivity.class, intent).setup().get();
		web = activity.findViewById(R.id.normal_webview);
	}

	private static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Online means a connected Wi-Fi network is reported; offline means there is no active
		// network at all.
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
	}

	/** The page loads with the uid; back steps back in the page, then closes; a player link opens the player; full-screen video shows and hides. */
	@Test
	public void pageLoadsNavigatesAndShowsVideo() throws Exception {
		TestServer.login("lina", "lina123");
		open();
		ShadowWebView shadow = shadowOf(web);
		assertEquals(PAGE + "&uid=" + Constants.getToken(), shadow.getLastLoadedUrl());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_like).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_share).getVisibility());

		// Two history entries let the web view go back, so back has to call goBack once instead of
		// finishing.
		shadow.pushEntryToHistory(PAGE);
		shadow.pushEntryToHistory(TestServer.host() + "/pages/ad.html");
		activity.findViewById(R.id.ib_back).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(activity.isFinishing());

		// The activityId extra is "2", the number in the page name.
		shadow.getWebViewClient().shouldOverrideUrlLoading(web, TestServer.host() + "/pages/activity_index_2_new.html");
		Intent player = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
		assertEquals("2", player.getStringExtra("activityId"));

		WebChromeClient chrome = shadow.getWebChromeClient();
		// The custom view stands for a full-screen video, and the callback does nothing.
		chrome.onShowCustomView(new View(activity), () -> { });
		assertEquals(View.VISIBLE, activity.findViewById(R.id.video).getVisibility());
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		chrome.onHideCustomView();
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

		// History was already stepped back once, so this back press finishes the activity.
		activity.findViewById(R.id.ib_back).performClick();
		assertTrue(activity.isFinishing());
	}

	/** Offline the error view shows until refresh online; logged out, share asks for login; the page's login reloads it with the uid. */
	@Test
	public void offlineRefreshAndLogin() throws Exception {
		setOnline(false);
		open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.netlv_networkerror).getVisibility());
		assertNull(shadowOf(web).getLastLoadedUrl());
		setOnline(true);
		activity.findViewById(R.id.tv_refresh).performClick();
		// Logged out, refresh loads the bare page with no uid.
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.netlv_networkerror).getVisibility());

		activity.findViewById(R.id.ib_share).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yunge://login");
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		TestServer.login("lina", "lina123");
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
		// After the login result, the page reloads with the new token as the uid.
		assertEquals(PAGE + "&uid=" + Constants.getToken(), shadowOf(web).getLastLoadedUrl());
	}
}
