/*
 * Checks the messages and orders screens against the test server's data, logged in as one seed
 * user. messagesShowAndDelete reads the rendered texts, taps rows, and deletes through the
 * long-press dialog. It then edits the server's stored lists directly to force a failed delete and
 * a failed load. ordersShow checks the order rows through the joined text of the whole window.
 */
package cn.com.pelletro.yunge.app.mine.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.homepager.activityweb.MainWebActivity;
import cn.com.pelletro.yunge.view.MyRefreshListView;
import server.YungeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyMessageAndOrdersTest {
	/**
	 * Kept so the tests can read and change the server's stored lists.
	 */
	private YungeServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		TestServer.login("lina", "lina123");
	}

	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** The user's messages in their layouts, newest first; a tap opens its page or event; long-press deletes; a failed delete or load says so. */
	@Test
	public void messagesShowAndDelete() throws Exception {
		MyMessageActivity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		ListView list = ((MyRefreshListView) activity.findViewById(R.id.mrlv_my_message)).getRefreshableView();
		// Four rows and no header: index 0 is long-pressed below as the newest message.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 4);
		String texts = TestServer.texts(list);
		assertTrue(texts, texts.contains("欢迎来到云歌，祝您玩得开心\n") && texts.contains("新歌上线啦 《夜空》") && texts.contains(">>立即观看\n")
				&& texts.contains("您参加的活动可以点评了\n周末狂欢夜\n2016-05-14\n"));
		// The last row, index 3, is the singer-news message.
		assertTrue(TestServer.texts(list.getAdapter().getView(3, null, list)).endsWith("您关注的歌手有新动态\n林夕\n"));

		// Row 1 opens a page by its URL; row 2 opens an event by id in MainWebActivity.
		shadowOf(list).performItemClick(1);
		assertEquals(TestServer.host() + "/pages/mine_notice.html", shadowOf(activity).getNextStartedActivity().getStringExtra("showUrl"));
		shadowOf(list).performItemClick(2);
		Intent event = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainWebActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("1", event.getStringExtra("activityId"));

		// Calls the listener directly at position 0, the newest message, with no row view.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for both the row leaving the list and the server's list holding 4 entries after
		// the delete.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 3 && server.list("messages").size() == 4);
		// The first stored message is now m2, so the delete removed the server's first entry.
		assertEquals("m2", server.list("messages").getJSONObject(0).getString("messageId"));

		// Removing the first server entry behind the app's back makes the next delete name a
		// message the server no longer has, which leads to the failure toast.
		server.list("messages").remove(0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));

		// With the messages list gone from the server data, a fresh screen's load fails and shows
		// the network-error toast.
		server.data.remove("messages");
		Robolectric.buildActivity(MyMessageActivity.class).setup();
		TestServer.waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The user's orders: room bookings with their times, drinks orders with their contents. */
	@Test
	public void ordersShow() throws Exception {
		ConsumeActivity activity = Robolectric.buildActivity(ConsumeActivity.class).setup().get();
		ListView list = ((MyRefreshListView) activity.findViewById(R.id.mrlv_consume)).getRefreshableView();
		// Three orders are expected.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 3);
		String texts = TestServer.texts(activity.getWindow().getDecorView());
		// startsWith fixes the order, with the paid booking first; only the date part before the
		// bracket is pinned.
		assertTrue(texts, texts.startsWith("返回\n我的订单\n宝乐迪(国贸店)\n已支付\n05月20日("));
		assertTrue(texts, texts.contains("宝乐迪(国贸店)\n未支付\n啤酒x6 果盘x1\n宝乐迪(中关村店)\n未支付\n05月28日("));
	}
}
