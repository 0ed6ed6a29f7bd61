/*
 * Drives VideoPlayerActivity against the test server for each kind of event (gallery, countdown,
 * live and replay), plus the controls, sharing, the web tab and network changes. The static
 * helpers are shared with ChatTest: open builds and records a player, idle advances the main
 * looper's clock, network fakes connectivity and broadcasts it, and danmaku, popupTexts and iconOf
 * read state back out of views. Every player opened is kept in opened, so closeAll can destroy it
 * after each test before TestServer.settle waits out its requests. Tests that change an event do
 * so on the server's live JSON before opening the player.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.home.activity.PartyOrderFromActivity;
import cn.com.pelletro.yunge.app.homepager.activityweb.NomalWebActivity;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.telecast.playerdemo.network.GetMemberInfo;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;
import cn.com.pelletro.yunge.app.util.SharePreferencesUtil;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.ui.widget.DanmakuView;
import server.YungeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen. Its helpers serve ChatTest too. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * Static so that ChatTest's setUp can set it and the static helpers can read it.
	 */
	static YungeServer server;
	/**
	 * The controller from the most recent open call, which tests use to destroy or rotate that
	 * player.
	 */
	static ActivityController<VideoPlayerActivity> controller;
	/**
	 * Every controller created by open, kept until closeAll. Players built directly with
	 * Robolectric are closed by their own test.
	 */
	static final List<ActivityController<VideoPlayerActivity>> opened = new ArrayList<ActivityController<VideoPlayerActivity>>();

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		network(ConnectivityManager.TYPE_WIFI);
	}

	/** Closes the players a test opened, so nothing of theirs runs on in the next test. */
	@After
	public void closeAll() throws Exception {
		for (ActivityController<VideoPlayerActivity> c : opened) {
			// Skips players that a test has already destroyed itself.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		opened.clear();
		TestServer.settle();
	}

	/** Opens the player on an event; the server answers after the first layout, as on a device. */
	static VideoPlayerActivity open(String activityId) throws Exception {
		controller = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("activityId", activityId));
		opened.add(controller);
		// Holding the server's monitor through setup and 100 ms of looper time keeps back answers
		// that need it, so the first layout runs before the event arrives.
		synchronized (server) {
			controller.setup();
			idle(100);
		}
		VideoPlayerActivity a = controller.get();
		// The chat fragment and its adapter are only set once the event has loaded, so this wait
		// marks a player as ready.
		TestServer.waitFor(() -> a.mChatFragment != null && a.mChatFragment.mChatAdapter != null);
		return a;
	}

	static JSONObject event(String id) {
		// Returns the server's own object, so changes to it are what the next request answers.
		// Returns null when no event has that id.
		for (Object o : server.list("activities")) {
			if (((JSONObject) o).getString("activityId").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	static void idle(long ms) {
		// Advances the looper's clock by ms and runs every task due by then; 0 runs only what is
		// due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Connects the device by Wi-Fi or mobile data, or cuts it (-1), and tells the app. */
	public static void network(int type) {
		// A negative type gives no active network at all; any other type gives a connected network
		// info of that type.
		NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		// The broadcast lets the app's connectivity receiver react, and idle(0) delivers it before
		// the call returns.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
	}

	/** The texts of the comments the danmaku view holds. */
	static String danmaku(VideoPlayerActivity a) throws Exception {
		// The view's "danmakus" collection is private, so it is read through reflection, with each
		// entry's text on its own line.
		Field field = DanmakuView.class.getDeclaredField("danmakus");
		field.setAccessible(true);
		StringBuilder sb = new StringBuilder();
		for (BaseDanmaku d : ((Danmakus) field.get(a.mDanmakuView)).getCollection()) {
			sb.append(d.text).append('\n');
		}
		return sb.toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static String popupTexts() {
		// Returns an empty string when no popup exists or the latest one is hidden, so checks can
		// compare against "" after a dismiss.
		return popup() != null && popup().isShowing() ? TestServer.texts(popup().getContentView()) : "";
	}

	static int iconOf(Activity a, int id) {
		// The resource id the drawable was created from, which tells the play icon from the pause
		// icon.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static void back(Activity a) {
		// Calls onKeyDown directly, so the activity's own back handling, including the lock check,
		// decides the outcome.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Audience counts, the chat group joined on open and left on close; its members. */
	@Test
	public void openJoinsGroupShowsCountsAndLeavesOnClose() throws Exception {
		HashMap<String, String> group = new HashMap<String, String>();
		group.put("groupId", "g4");
		// A guest joins group g4 before login, so the member list later holds both the guest and
		// user 1.
		HttpUtils_2.getJsonByPost(Constants.hostUrlCloud + "activity/user/add.json", group);
		TestServer.login("lina", "lina123");
		VideoPlayerActivity a = open("4");
		// The pattern accepts 1 or 2 online viewers and exactly 1 play.
		TestServer.waitFor(() -> text(a, R.id.player_tv_count).matches("在线: [12]  播放: 1"));
		TestServer.waitFor(() -> server.data.getJSONObject("playerGroups").getJSONArray("g4").contains("1"));
		final String[] members = {null};
		new GetMemberInfo(group, new OnPlayerListener() {
			public void success(Bundle bundle) {
				members[0] = bundle.getString("memberInfo");
			}

			public void fail() {
			}
		}).run();
		TestServer.waitFor(() -> members[0] != null);
		assertEquals("[\"guest1\",\"1\"]", JSON.parseObject(members[0]).getString("data"));
		// Destroying the player leaves the group, after which user 1 disappears from g4 on the
		// server.
		controller.pause().stop().destroy();
		TestServer.waitFor(() -> !server.data.getJSONObject("playerGroups").getJSONArray("g4").contains("1"));
	}

	/** A player closed offline, on an event the server does not know, or before its event came, closes without a crash. */
	@Test
	public void closingBeforeTheEventLoadedIsHarmless() throws Exception {
		network(-1);
		// The first case is a player opened and closed while offline.
		closeAtOnce(Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("activityId", "3")).setup());
		network(ConnectivityManager.TYPE_WIFI);
		// The second case is an event the server does not know; settle lets its answer arrive
		// before the close.
		ActivityController<VideoPlayerActivity> unknown = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("activityId", "99")).setup();
		TestServer.settle();
		closeAtOnce(unknown);
		ActivityController<VideoPlayerActivity> loading;
		// The third case closes the player while the server's monitor is held, so the event's
		// answer only comes after destruction. The chat fragment staying null shows that the late
		// answer built nothing.
		synchronized (server) {
			loading = Robolectric.buildActivity(VideoPlayerActivity.class, new Intent().putExtra("activityId", "3")).setup();
			idle(100);
			closeAtOnce(loading);
		}
		TestServer.settle();
		assertEquals(null, loading.get().mChatFragment);
	}

	private static void closeAtOnce(ActivityController<VideoPlayerActivity> player) {
		// Presses back first and then runs the lifecycle down to destroy, as when a user leaves at
		// once.
		back(player.get());
		player.pause().stop().destroy();
	}

	/** Type 1: the gallery with its dots rolls by itself, until it is closed; a tap opens the big image. */
	@Test
	public void galleryRollsAndOpensBigImage() throws Exception {
		VideoPlayerActivity a = open("5");
		assertEquals(View.VISIBLE, a.findViewById(R.id.player_rl_parent).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.video_view).getVisibility());
		ViewPager pager = (ViewPager) a.findViewById(R.id.player_viewpager);
		// The gallery starts at item 3000, and 6100 ms of looper time moves it by exactly one
		// item, to 3001.
		assertEquals(3000, pager.getCurrentItem());
		// The second child of the gallery container holds one dot per image, 3 here.
		assertEquals(3, ((ViewGroup) ((ViewGroup) a.findViewById(R.id.img_rl_custom_parent)).getChildAt(1)).getChildCount());
		idle(6100);
		assertEquals(3001, pager.getCurrentItem());
		View page = pager.getChildAt(0);
		// The page is driven by touch events rather than performClick, so a down and an up at the
		// same point are sent. The big-image popup then shows a counter ending in "/3".
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		TestServer.waitFor(() -> popupTexts().contains("/3"));
		VideoPlayerActivity closed = open("5");
		ViewPager rolling = (ViewPager) closed.findViewById(R.id.player_viewpager);
		// A second gallery is destroyed at once, and the same 6100 ms leave it at 3000, so rolling
		// stops on destroy.
		controller.pause().stop().destroy();
		idle(6100);
		assertEquals(3000, rolling.getCurrentItem());
	}

	/** Type 3: the countdown runs to the start and reloads; a refresh while counting is harmless. */
	@Test
	public void countdownRunsToStart() throws Exception {
		JSONObject video = event("14").getJSONObject("videoMessage");
		// startTime is in whole seconds, as a string. A start 60 s ahead reads as 00:01:00 or
		// 00:00:5x, and both begin with "00:0".
		video.put("startTime", "" + (System.currentTimeMillis() / 1000 + 60));
		VideoPlayerActivity a = open("14");
		TestServer.waitFor(() -> text(a, R.id.player_tv_countdown).startsWith("演出尚未开始\n距离开始00:0"));
		// Moved to 3 s ahead and refreshed, the countdown reads 00:00:0x. When it reaches the
		// start, the text clears as the event reloads.
		video.put("startTime", "" + (System.currentTimeMillis() / 1000 + 3));
		a.findViewById(R.id.tv_refresh).performClick();
		TestServer.waitFor(() -> text(a, R.id.player_tv_countdown).startsWith("演出尚未开始\n距离开始00:00:0"));
		TestServer.waitFor(() -> text(a, R.id.player_tv_countdown).isEmpty());
	}

	/** Type 3: at the end time the end state shows. */
	@Test
	public void liveEndsAtEndTime() throws Exception {
		// The end time is 1 s ahead, and 2 s of looper time pass it, so the end state shows.
		event("2").getJSONObject("videoMessage").put("endTime", "" + (System.currentTimeMillis() / 1000 + 1));
		VideoPlayerActivity a = open("2");
		idle(2000);
		assertEquals("回看Live正在生成中,请稍后观看", text(a, R.id.player_tv_countdown));
		assertEquals(View.VISIBLE, a.findViewById(R.id.player_end_iv).getVisibility());
	}

	/** Types 3 and 4: a live show or replay whose end the server leaves open ("NULL") plays; the replay seeks. */
	@Test
	public void openEndPlays() throws Exception {
		// With "NULL" as the end time, the live event still shows no end image after 2 s, and the
		// replay seeks to 55 s of its 2-minute length.
		event("2").getJSONObject("videoMessage").put("endTime", "NULL");
		VideoPlayerActivity live = open("2");
		idle(2000);
		assertEquals(View.GONE, live.findViewById(R.id.player_end_iv).getVisibility());
		event("4").getJSONObject("videoMessage").put("endTime", "NULL");
		VideoPlayerActivity replay = open("4");
		seek(replay, 55000);
		assertTrue(text(replay, R.id.player_tv_changetime).startsWith("00:55 / 02:00"));
	}

	static void seek(VideoPlayerActivity a, int ms) {
		SeekBar bar = (SeekBar) a.findViewById(R.id.player_sb_progress);
		// Sets the key step to the distance left and presses right once, so progress lands exactly
		// on ms through the bar's own key handling. For example, going from 0 to 55000 uses a step
		// of 55000.
		bar.setKeyProgressIncrement(ms - bar.getProgress());
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
	}

	/** Type 4: the replay shows its stored comments as danmaku, from the new place after a seek. */
	@Test
	public void replayDanmakuFollowsSeek() throws Exception {
		VideoPlayerActivity a = open("4");
		TestServer.settle();
		idle(1500);
		// The replay's stored comment appears between 1.5 and 2.5 s of play.
		assertFalse(danmaku(a).contains("来了来了"));
		idle(1000);
		assertTrue(danmaku(a).contains("来了来了"));
		// After the seek to 55 s, the later comment appears between 4.5 and 5.5 s on, so danmaku
		// are taken from the new position.
		seek(a, 55000);
		assertTrue(text(a, R.id.player_tv_changetime).startsWith("00:55 / 02:00"));
		TestServer.settle();
		idle(4500);
		assertFalse(danmaku(a).contains("高潮部分"));
		idle(1000);
		assertTrue(danmaku(a).contains("高潮部分"));
	}

	/** Play/pause (again after the end), danmaku on/off, bars hiding, full screen with the lock, back. */
	@Test
	public void controls() throws Exception {
		VideoPlayerActivity a = open("3");
		idle(500);
		a.findViewById(R.id.player_rl_pause).performClick();
		// While paused, the icon shows play and the time text stays the same over 3 s.
		assertEquals(R.drawable.live_fullscreen_play_ic, iconOf(a, R.id.player_iv_pause));
		String at = text(a, R.id.player_tv_changetime);
		idle(3000);
		assertEquals(at, text(a, R.id.player_tv_changetime));
		a.findViewById(R.id.player_rl_pause).performClick();
		assertEquals(R.drawable.live_fullscreen_pause_ic, iconOf(a, R.id.player_iv_pause));
		// 121 s runs past the 2-minute stream, so playback ends and the icon returns to play.
		// Pressing again restarts, and the time reads 00:01 a second later.
		idle(121000);
		assertEquals(R.drawable.live_fullscreen_play_ic, iconOf(a, R.id.player_iv_pause));
		a.findViewById(R.id.player_rl_pause).performClick();
		idle(1000);
		assertTrue(text(a, R.id.player_tv_changetime).startsWith("00:01"));
		// player_iv_sv hides the danmaku view and shows it again.
		a.findViewById(R.id.player_iv_sv).performClick();
		assertFalse(a.mDanmakuView.isShown());
		a.findViewById(R.id.player_iv_sv).performClick();
		assertTrue(a.mDanmakuView.isShown());
		// After 10 s without a touch the top bar hides, and a tap on the danmaku view brings it
		// back.
		idle(10000);
		assertEquals(View.GONE, a.findViewById(R.id.player_rl_top).getVisibility());
		a.mDanmakuView.performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.player_rl_top).getVisibility());

		// Requesting landscape does not change the configuration by itself, so the qualifiers are
		// switched and configurationChange is run by hand.
		a.findViewById(R.id.player_rl_fullScreen).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		ViewGroup.LayoutParams video = a.findViewById(R.id.player_fl_parent).getLayoutParams();
		assertTrue(video.width > video.height);
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		assertEquals(View.VISIBLE, a.findViewById(R.id.player_ll_bottom_across).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.player_vp).getVisibility());
		// With the lock on, back only shows a toast. Once unlocked, back returns to portrait, and
		// a further back in portrait finishes the activity.
		a.findViewById(R.id.player_iv_lock).performClick();
		back(a);
		assertEquals("请先解锁", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.player_iv_lock).performClick();
		back(a);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		assertEquals(View.VISIBLE, a.findViewById(R.id.player_vp).getVisibility());
		back(a);
		assertTrue(a.isFinishing());
	}

	/** Like and share send a guest to log in first, then go on; a share carries the event's share code. */
	@Test
	public void likeAndShareAfterLogin() throws Exception {
		event("4").put("codepass", 1);
		VideoPlayerActivity a = open("4");
		a.findViewById(R.id.ib_like).performClick();
		// As a guest, like starts login for a result. Once logged in and answered with RESULT_OK,
		// the like goes through: the icon level becomes 1 and the server records user 1.
		Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		TestServer.login("lina", "lina123");
		shadowOf(a).receiveResult(login, Activity.RESULT_OK, null);
		TestServer.waitFor(() -> ((ImageView) a.findViewById(R.id.ib_like)).getDrawable().getLevel() == 1);
		assertTrue(event("4").getJSONArray("likedBy").contains(1));

		VideoPlayerActivity loggedIn = open("4");
		TestServer.settle();
		loggedIn.findViewById(R.id.ib_share).performClick();
		assertTrue(sharedText().contains("shareCode=S4U1"));

		SharePreferencesUtil.saveStringData("token", "");
		VideoPlayerActivity guest = open("4");
		// This third player opens as a guest, so share asks for login first, and after the result
		// the share popup is already open.
		guest.findViewById(R.id.ib_share).performClick();
		login = shadowOf(guest).getNextStartedActivityForResult().intent;
		TestServer.login("lina", "lina123");
		shadowOf(guest).receiveResult(login, Activity.RESULT_OK, null);
		assertTrue(popup().isShowing());
		TestServer.settle();
		assertTrue(sharedText().contains("shareCode=S4U1"));
	}

	/** Shares through the open share popup's first target and answers the text handed to the chooser. */
	static String sharedText() {
		// Taps tv_share_wechat. The app wraps its share intent in a chooser, so the text is read
		// from the chooser's EXTRA_INTENT.
		popup().getContentView().findViewById(R.id.tv_share_wechat).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The web tab loads the page with the uid; the page opens login, pay, pages, the phone (none there is harmless). */
	@Test
	public void tabsAndWebPageCalls() throws Exception {
		TestServer.login("lina", "lina123");
		VideoPlayerActivity a = open("4");
		WebView web = (WebView) a.findViewById(R.id.player_webview);
		// The page URL carries the current token as uid.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("uid=" + Constants.getToken()));
		a.findViewById(R.id.rb_chat).performClick();
		// rb_chat moves the pager to item 1 and shows iv_image_bottom_chat, and rb_web moves it
		// back to 0.
		assertEquals(1, ((ViewPager) a.findViewById(R.id.player_vp)).getCurrentItem());
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_image_bottom_chat).getVisibility());
		a.findViewById(R.id.rb_web).performClick();
		assertEquals(0, ((ViewPager) a.findViewById(R.id.player_vp)).getCurrentItem());
		// Each row pairs a URL the page may load with the activity it should start. A null entry
		// means the started intent is a plain ACTION_VIEW, as for the phone link.
		String[][] calls = {{"yunge://pay?totalPrice=30&shopId=7", PartyOrderFromActivity.class.getName()},
				{"yunge://login", LoginActivity.class.getName()},
				{"yunge://newweb?url=" + TestServer.host() + "/pages/x.html", NomalWebActivity.class.getName()},
				{"tel:10086", null}};
		for (String[] call : calls) {
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call[0]);
			Intent started = shadowOf(a).getNextStartedActivity();
			assertEquals(call[1] == null ? Intent.ACTION_VIEW : call[1], call[1] == null ? started.getAction() : started.getComponent().getClassName());
			if (call[1] == PartyOrderFromActivity.class.getName()) {
				assertEquals("30", started.getStringExtra("totalPrice"));
				assertEquals("7", started.getStringExtra("id"));
			}
		}
		// From here on, starting an activity that nothing can handle throws. Nothing handles the
		// phone link here, so repeating it checks that the app survives.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086");
	}

	/** Mobile data and a lost network prompt with buttons that do as they say; Wi-Fi regained plays; a dropped stream connects again. */
	@Test
	public void networkPrompts() throws Exception {
		VideoPlayerActivity a = open("3");
		network(ConnectivityManager.TYPE_MOBILE);
		// Mobile data brings up the cost prompt, and its right button leaves the player paused.
		assertEquals("移动网络下播放会产生一定的流量费用,继续播放吗\n继续\n取消\n", popupTexts());
		popup().getContentView().findViewById(R.id.pop_but_right).performClick();
		assertEquals(R.drawable.live_fullscreen_play_ic, iconOf(a, R.id.player_iv_pause));
		// Losing the network brings up the error prompt. Its right button dismisses it, and
		// playback stays paused.
		network(-1);
		assertEquals("网络出故障啦~\n重新加载\n取消\n", popupTexts());
		popup().getContentView().findViewById(R.id.pop_but_right).performClick();
		assertEquals("", popupTexts());
		assertEquals(R.drawable.live_fullscreen_play_ic, iconOf(a, R.id.player_iv_pause));
		// Getting Wi-Fi back shows a toast and resumes play.
		network(ConnectivityManager.TYPE_WIFI);
		assertEquals("连接wifi成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.live_fullscreen_pause_ic, iconOf(a, R.id.player_iv_pause));
		idle(5000);
		// A stream error comes after 5 s of play. 3.1 s later the player has connected again, and
		// its time restarts from 00:00.
		a.onError(null, -10000, -5);
		idle(3100);
		assertTrue(text(a, R.id.player_tv_changetime).startsWith("00:00"));
	}

	/** Opened offline, the error area shows; the first connection loads again and hides it. */
	@Test
	public void offlineStartLoadsOnConnect() throws Exception {
		network(-1);
		VideoPlayerActivity a = open("3");
		// Opened with no network, the player shows the error area. The first Wi-Fi broadcast loads
		// the event and hides it.
		assertEquals(View.VISIBLE, a.findViewById(R.id.player_netlv_networkerror).getVisibility());
		network(ConnectivityManager.TYPE_WIFI);
		assertEquals(View.GONE, a.findViewById(R.id.player_netlv_networkerror).getVisibility());
		assertEquals("连接wifi成功", ShadowToast.getTextOfLatestToast());
	}
}
