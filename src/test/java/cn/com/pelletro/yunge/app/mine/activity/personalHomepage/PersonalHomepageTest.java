/*
 * Checks the own and others' personal home pages. It covers header info, three tab lists in a view
 * pager, paging, the collapsing header, buttons, row taps and login detours. tab finds each list
 * through a fragment tag built from the pager id and the index. Every list has a placeholder row
 * first, so counts are one more than the items. tab and waitClickable are public because
 * QueryPraiseTaskTest uses them too. reports settles the server before counting statistics entries
 * with a given act.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.homepager.activityweb.NomalWebActivity;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.mine.activity.InfoEditorActivity;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean.UserIntentBean;
import cn.com.pelletro.yunge.app.mine.activity.recharge.ReChargeActivity;
import cn.com.pelletro.yunge.app.mine.smoothimage.SpaceImageDetailActivity;
import cn.com.pelletro.yunge.app.telecast.playerdemo.VideoPlayerActivity;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.view.MyRefreshListView;
import cn.com.pelletro.yunge.view.UserHeadImageView;
import server.YungeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalHomepageTest {
	/**
	 * Kept so reports can read the server's statistics.
	 */
	private YungeServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** The list of tab i (its rows follow the header's placeholder row). */
	public static MyRefreshListView tab(Activity activity, int i) {
		// Example: tab 1 is looked up under "parallax:" plus the pager's id plus ":1". An unknown
		// tag gives null from findFragmentByTag, and getView then throws.
		String tag = "parallax:" + R.id.vp_personer_activity + ":" + i;
		return (MyRefreshListView) activity.getFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.mrlv_person);
	}

	/** Rows take no tap within a second of the last one (Constants.setLongUnClickAble). */
	public static void waitClickable() {
		// Advances the main looper in 500 ms steps until isClickAble turns true, so about two
		// steps cover the one-second lockout.
		while (!Constants.isClickAble()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
	}

	/** Waits for every request the page starts: its header and the first page of each of its three lists. */
	private static void waitLoaded(Activity activity, String header, int events, int singers, int sponsors) throws Exception {
		// All four conditions are polled together, so the wait ends only when the header text and
		// all three first pages are in.
		TestServer.waitFor(() -> TestServer.texts(activity.findViewById(R.id.layout_top_title)).startsWith(header)
				&& tab(activity, 0).getRefreshableView().getCount() == 1 + events
				&& tab(activity, 1).getRefreshableView().getCount() == 1 + singers
				&& tab(activity, 2).getRefreshableView().getCount() == 1 + sponsors);
	}

	private static String started(Activity activity) {
		// Takes the next started intent off the queue, so consecutive clicks are each checked on
		// their own.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private long reports(String act) throws Exception {
		// Settles first so reports sent by earlier clicks have reached the server before they are
		// counted.
		TestServer.settle();
		// statistics holds one map per report; only maps whose act equals the argument are
		// counted.
		return server.statistics.stream().filter(report -> act.equals(report.get("act"))).count();
	}

	/** Header from the server, tabs kept in step (each switch counted once) and paged, the header collapses, its buttons open their screens; closed, it listens for likes no more. */
	@Test
	public void ownPage() throws Exception {
		TestServer.login("lina", "lina123");
		ActivityController<PersonalHomePagerActiivty> controller = Robolectric.buildActivity(PersonalHomePagerActiivty.class).setup();
		PersonalHomePagerActiivty activity = controller.get();
		TestServer.waitFor(() -> TestServer.texts(activity.findViewById(R.id.layout_top_title)).startsWith("丽娜\n120K币\n充值\n活动\n歌手\n赞助\n"));
		ListView events = tab(activity, 0).getRefreshableView();
		TestServer.waitFor(() -> events.getCount() == 1 + 10);
		// Pulling up on the events tab loads page two, so 1 + 10 grows to 1 + 12.
		TestServer.pullUp(tab(activity, 0));
		TestServer.waitFor(() -> events.getCount() == 1 + 12);

		// Clicking the visible singer button moves the pager to item 1 and also checks the
		// matching button in the hidden group, which keeps the two groups in step.
		activity.findViewById(R.id.rb_my_singer).performClick();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_personer_activity);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.id.rb_my_singer_hide, ((RadioGroup) activity.findViewById(R.id.mrg_activity_person_hide)).getCheckedRadioButtonId());
		TestServer.waitFor(() -> tab(activity, 1).getRefreshableView().getCount() == 1 + 10);
		// Exactly 1 even though both radio groups changed; 2 would mean one switch was reported
		// twice.
		assertEquals(1, reports("MITA"));
		// This click comes from the hidden group, so switching must also work from there.
		activity.findViewById(R.id.rb_my_sponsor_hide).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(1, reports("MITS"));
		TestServer.waitFor(() -> tab(activity, 2).getRefreshableView().getCount() == 1 + 2);

		activity.findViewById(R.id.rb_my_activity).performClick();
		View header = activity.findViewById(R.id.layout_top_title);
		View pinnedTabs = activity.findViewById(R.id.ll_profile_change);
		// Scrolling to row 3 collapses the header: it moves up with a negative translation and the
		// pinned copy of the tabs becomes visible.
		events.setSelection(3);
		TestServer.waitFor(() -> pinnedTabs.getVisibility() == View.VISIBLE);
		assertTrue(header.getTranslationY() < 0);
		assertEquals("个人主页", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		// Back at the top, both return: the pinned tabs are GONE and the translation is 0.
		events.setSelection(0);
		TestServer.waitFor(() -> pinnedTabs.getVisibility() == View.GONE && header.getTranslationY() == 0);

		activity.findViewById(R.id.tv_charge).performClick();
		assertEquals(ReChargeActivity.class.getName(), started(activity));
		activity.findViewById(R.id.title_function).performClick();
		assertEquals(InfoEditorActivity.class.getName(), started(activity));
		activity.findViewById(R.id.iv_userhead).performClick();
		Intent image = shadowOf(activity).getNextStartedActivity();
		assertEquals(SpaceImageDetailActivity.class.getName(), image.getComponent().getClassName());
		// The image viewer receives a list of image URLs whose first entry is the avatar.
		assertEquals(TestServer.host() + "/img/avatar1.png", ((List<?>) image.getSerializableExtra("images")).get(0));
		// Building the viewer from that intent checks that it starts with these extras.
		Robolectric.buildActivity(SpaceImageDetailActivity.class, image).setup();
		activity.findViewById(R.id.tv_back).performClick();
		assertTrue(activity.isFinishing());
		// Driving the full teardown runs the destroy path before the listener check.
		controller.pause().stop().destroy();
		assertFalse(TestServer.listensForLikes());
	}

	/** A chat avatar opens that user's page with their info and their three lists; the own avatar opens the own page. */
	@Test
	public void othersPage() throws Exception {
		TestServer.login("lina", "lina123");
		// A bare Activity hosts the avatar view, so the activity the avatar starts can be read
		// from this host's shadow.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		UserHeadImageView avatar = new UserHeadImageView(host);
		// User 1 is the logged-in user, so this avatar opens the own page; user 2 opens
		// OthersHomePagerActivity.
		avatar.setUserInfo(1, "丽娜", "");
		avatar.performClick();
		assertEquals(PersonalHomePagerActiivty.class.getName(), started(host));
		avatar.setUserInfo(2, "小王", TestServer.host() + "/img/avatar2.png");
		avatar.performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(OthersHomePagerActivity.class.getName(), intent.getComponent().getClassName());

		OthersHomePagerActivity activity = Robolectric.buildActivity(OthersHomePagerActivity.class, intent).setup().get();
		// 3, 1 and 1 are that user's first-page counts of events, singers and sponsors.
		waitLoaded(activity, "小王\n白羊座  O型血\n活动\n", 3, 1, 1);
		ListView sponsors = tab(activity, 2).getRefreshableView();
		// Position 1 is the first sponsor after the placeholder row.
		assertEquals("宝乐迪(望京店)\n", TestServer.texts(sponsors.getAdapter().getView(1, null, sponsors)));
	}

	/** Rows open the event (web page or player, login first where asked), the singer's page; likes update rows. */
	@Test
	public void rowsOpenTheirPages() throws Exception {
		TestServer.login("lina", "lina123");
		PersonalHomePagerActiivty activity = Robolectric.buildActivity(PersonalHomePagerActiivty.class).setup().get();
		ListView events = tab(activity, 0).getRefreshableView();
		waitLoaded(activity, "丽娜\n120K币\n", 10, 10, 2);
		waitClickable();
		// getChildAt reads laid-out rows; child 1 is the first event and opens as a web page at
		// its html URL.
		events.getChildAt(1).findViewById(R.id.ll_homepager_item).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(NomalWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(TestServer.host() + "/pages/activity.html?id=1", web.getStringExtra("showUrl"));
		// The previous tap started the lockout again, so the test waits before the next tap.
		waitClickable();
		events.getChildAt(2).findViewById(R.id.ll_homepager_item).performClick();
		assertEquals(VideoPlayerActivity.class.getName(), started(activity));

		ActivityBean liked = new ActivityBean();
		liked.setActivityId("1");
		liked.setActivityPraiseCount("7");
		// The broadcast carries a bean with only an id and a new count; the row with id 1 must
		// update its text to 7.
		activity.sendBroadcast(new Intent("cn.com.pelletro.yunge.app.homepager.bean.activityBeanCountChange").putExtra("activityBean", liked));
		TestServer.waitFor(() -> TestServer.texts(events.getChildAt(1)).contains("\n7\n"));

		ListView singers = tab(activity, 1).getRefreshableView();
		TestServer.waitFor(() -> singers.getCount() == 1 + 10);
		// Item 1 is the first singer; the singer's page opens with a share text carried in the
		// bean.
		shadowOf(singers).performItemClick(1);
		Intent singer = shadowOf(activity).getNextStartedActivity();
		assertEquals(TestServer.host() + "/pages/mine_musician.html?id=1", singer.getStringExtra("showUrl"));
		assertEquals("来听听林夕的歌", ((ActivityBean) singer.getSerializableExtra("activityBean")).getMusicalShareContent());
	}

	/** Logged out on another user's page, an event that needs login opens login first, then the event. */
	@Test
	public void loginFirstWhereAsked() throws Exception {
		// No login here; the bean only names user 2 as the page owner.
		UserIntentBean user = new UserIntentBean();
		user.setUserId(2);
		OthersHomePagerActivity activity = Robolectric.buildActivity(OthersHomePagerActivity.class,
				new Intent().putExtra("userIntentBean", user)).setup().get();
		ListView events = tab(activity, 0).getRefreshableView();
		waitLoaded(activity, "小王\n", 3, 1, 1);
		waitClickable();
		// Adapter position 3 is the third event after the placeholder, the one that asks for
		// login.
		events.getAdapter().getView(3, null, events).findViewById(R.id.ll_homepager_item).performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		TestServer.login("lina", "lina123");
		// The login result is replayed with the intent that was started, and the event opens only
		// after the login made just before.
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals(NomalWebActivity.class.getName(), started(activity));
	}
}
