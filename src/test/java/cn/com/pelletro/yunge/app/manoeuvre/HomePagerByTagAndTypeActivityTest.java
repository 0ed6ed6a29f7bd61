/*
 * Exercises the event list for one tag and city: paging, pull-down reload, opening events, offline
 * and empty states, and the login detour. open builds the activity from an intent carrying the tag
 * bean and a city, and stores the controller, activity and inner ListView in fields. The helpers
 * rows, row and tapRow therefore always act on the most recently opened screen. They shift indexes
 * by the header count, so index 0 is the first event.
 */
package cn.com.pelletro.yunge.app.manoeuvre;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.homepager.activityweb.NomalWebActivity;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.manoeuvre.bean.ActivityHomepagerBean;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.telecast.playerdemo.VideoPlayerActivity;
import cn.com.pelletro.yunge.view.MyRefreshListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePagerByTagAndTypeActivityTest {
	/**
	 * Kept so a test can walk the activity through pause, stop and destroy.
	 */
	private ActivityController<HomePagerByTagAndTypeActivity> controller;
	private Activity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	private void open(String tag, String city) {
		ActivityHomepagerBean bean = new ActivityHomepagerBean();
		bean.setTagName(tag);
		Intent intent = new Intent().putExtra("activityHomepagerBean", bean).putExtra("currentCity", city);
		controller = Robolectric.buildActivity(HomePagerByTagAndTypeActivity.class, intent).setup();
		activity = controller.get();
		// The inner ListView, not the refresh wrapper, holds the adapter and its header.
		list = ((MyRefreshListView) activity.findViewById(R.id.mrlv_activity_type)).getRefreshableView();
	}

	/** Events in the list, without the spacer header. */
	private int rows() {
		// Example: 11 adapter items with one header give 10 events.
		return list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	private ActivityBean row(int index) {
		return (ActivityBean) list.getAdapter().getItem(index + list.getHeaderViewsCount());
	}

	private String tapRow(int index) {
		list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list).performClick();
		// getNextStartedActivity takes the next intent off the shadow's queue, so each call reads
		// only what its own tap started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** A tag's events page by page; pull down reloads; a web event opens its page, a live one the player; closed, it listens for likes no more. */
	@Test
	public void eventsOfTagPageAndOpen() throws Exception {
		open("演唱会", "全国");
		// Element 1 of the newline-split text is the second text in the title bar, which must be
		// the tag name.
		assertEquals("演唱会", TestServer.texts(activity.findViewById(R.id.title)).split("\n")[1]);
		TestServer.waitFor(() -> rows() == 10);
		MyRefreshListView refresh = activity.findViewById(R.id.mrlv_activity_type);
		// Pull-up loads the next page, so 10 rows grow to 12 and the second page holds 2 events.
		TestServer.pullUp(refresh);
		TestServer.waitFor(() -> rows() == 12);
		// Once the last page has loaded, only pulling from the start remains enabled.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh.getMode());
		TestServer.pullDown(refresh);
		// Pull-down replaces the list with the first page again, so 12 rows go back to 10.
		TestServer.waitFor(() -> rows() == 10);
		assertEquals("周末狂欢夜", row(0).getActivityTheme());
		assertEquals(NomalWebActivity.class.getName(), tapRow(0));
		// Row 1 is a live event, so it opens the player instead of a web page.
		assertEquals(VideoPlayerActivity.class.getName(), tapRow(1));
		// Driving pause, stop and destroy in order runs the teardown in those callbacks before the
		// check.
		controller.pause().stop().destroy();
		assertFalse(TestServer.listensForLikes());
	}

	private void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info reads as offline; a WIFI info with both connection flags true
		// reads as online.
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
	}

	/** Offline shows the no-network view until a retry online; a city without events shows the no-data view. */
	@Test
	public void offlineRetryAndEmpty() throws Exception {
		// Going offline before open makes the very first load meet no network.
		setOnline(false);
		open("演唱会", "上海");
		View noNet = activity.findViewById(R.id.netlv_networkerror);
		assertEquals(View.VISIBLE, noNet.getVisibility());
		setOnline(true);
		// tv_refresh is the retry control; the network is already back, so the reload succeeds
		// with two events.
		activity.findViewById(R.id.tv_refresh).performClick();
		TestServer.waitFor(() -> rows() == 2);
		assertEquals(View.GONE, noNet.getVisibility());

		// A second open replaces all three fields, so the helpers now read the new screen.
		open("演唱会", "广州");
		TestServer.waitFor(() -> activity.findViewById(R.id.ndl_no_data).getVisibility() == View.VISIBLE);
		assertTrue(TestServer.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.nodata_activity)));
	}

	/** An event that needs a user asks a logged-out user to log in, then opens. */
	@Test
	public void loginFirstWhereEventAsks() throws Exception {
		open("派对", "全国");
		TestServer.waitFor(() -> rows() == 3);
		assertEquals(LoginActivity.class.getName(), tapRow(0));
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		// The pending result is matched by this request code, and receiveResult below replays the
		// intent recorded with it.
		assertEquals(105, login.requestCode);
		// Logging in before the result arrives lets the return path find a logged-in user and open
		// the event.
		TestServer.login("lina", "lina123");
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(NomalWebActivity.class.getName(), opened.getComponent().getClassName());
		// The opened page carries the tapped event, id 16, as the activityBean extra.
		assertEquals("16", ((ActivityBean) opened.getSerializableExtra("activityBean")).getActivityId());
	}
}
