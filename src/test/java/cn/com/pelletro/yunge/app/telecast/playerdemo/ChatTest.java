/*
 * Tests the live chat on the player screen: history paging, sending in portrait and full screen,
 * messages from others, faces, gifts and the barrage switch. It relies on PlayerTest's static
 * helpers and shares that class's static server and its list of opened players, so setUp fills
 * PlayerTest.server and closeAll reuses PlayerTest's teardown. Messages go in through the chat
 * fragment's fields and the same buttons a user taps. Results are read back from adapter rows, the
 * danmaku view and the server's "playerComments" list.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.mine.activity.recharge.ReChargeActivity;
import cn.com.pelletro.yunge.app.telecast.playerdemo.fragment.ChatFragment;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;
import cn.com.pelletro.yunge.view.HorizontalListView;

import static cn.com.pelletro.yunge.app.telecast.playerdemo.PlayerTest.danmaku;
import static cn.com.pelletro.yunge.app.telecast.playerdemo.PlayerTest.idle;
import static cn.com.pelletro.yunge.app.telecast.playerdemo.PlayerTest.open;
import static cn.com.pelletro.yunge.app.telecast.playerdemo.PlayerTest.popup;
import static cn.com.pelletro.yunge.app.telecast.playerdemo.PlayerTest.popupTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live chat on the player. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	@Before
	public void setUp() throws Exception {
		// PlayerTest.open and the other helpers read this static, so it must be set before any
		// player opens.
		PlayerTest.server = TestServer.start();
		// Wi-Fi is set first, because mobile data brings up a cost prompt on the player, as
		// networkPrompts shows.
		PlayerTest.network(ConnectivityManager.TYPE_WIFI);
	}

	@After
	public void closeAll() throws Exception {
		// A fresh instance is enough, since closeAll only touches PlayerTest's statics.
		new PlayerTest().closeAll();
	}

	private static JSONArray comments() {
		return PlayerTest.server.list("playerComments");
	}

	private static String send(VideoPlayerActivity a, String text) {
		// player_gift sends when the input holds text. With an empty input the same control opens
		// the gift popup, as giftsPaidOrRefused uses. The text is returned so callers can reuse
		// it.
		a.mChatFragment.mEt_sendmessage.setText(text);
		a.findViewById(R.id.player_gift).performClick();
		return text;
	}

	private static String row(ChatFragment chat, int position) {
		// A fresh row view is built from the adapter, so it reflects the data even when the list
		// has not laid out yet.
		return TestServer.texts(chat.mChatAdapter.getView(position, null, chat.mLv_chat));
	}

	/** History newest first in pages of 30, older pages by pulling up, after a new message too; empty history says so. */
	@Test
	public void historyPagesAndEmptyText() throws Exception {
		// Creates 35 comments on event 19, one second apart and numbered 1 to 35 in time order.
		for (int i = 1; i <= 35; i++) {
			comments().add(JSONObject.parseObject("{\"activityId\":\"19\",\"commentTime\":" + (1600000000000L + i * 1000) + ",\"content\":\"第" + i + "条\",\"nickname\":\"小王\",\"userId\":2}"));
		}
		TestServer.login("lina", "lina123");
		VideoPlayerActivity a = open("19");
		ChatFragment chat = a.mChatFragment;
		// History comes newest first in pages of 30, so row 0 is number 35 and row 29 is number 35
		// − 29 = 6.
		TestServer.waitFor(() -> chat.mCommentInfos.size() == 30);
		assertTrue(row(chat, 0).contains("第35条"));
		assertTrue(row(chat, 29).contains("第6条"));
		// The sent message adds one entry before the older page loads.
		send(a, "新来的");
		TestServer.waitFor(() -> comments().toString().contains("新来的"));
		// The list is scrolled to its end so the pull-up reaches the older page. The 5 remaining
		// comments then join the 30 + 1 entries to make 36, with number 1 last.
		chat.mLv_chat.setSelection(30);
		idle(100);
		TestServer.pullUp(chat.mItem_lv_chat);
		TestServer.settle();
		assertEquals(36, chat.mCommentInfos.size());
		assertTrue(row(chat, 35).contains("第1条"));
		// Event 18 has no comments, so its chat shows the empty text.
		View empty = open("18").mChatFragment.getView().findViewById(R.id.chat_tv_no_content);
		TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}

	/** A text sent in portrait and in full screen shows at once, is stored and runs as danmaku. */
	@Test
	public void sendTextPortraitAndLandscape() throws Exception {
		TestServer.login("lina", "lina123");
		VideoPlayerActivity a = open("2");
		ChatFragment chat = a.mChatFragment;
		send(a, "你好");
		// idle(0) runs only what is already posted, so the row and the danmaku appear before the
		// server has stored the message.
		idle(0);
		assertTrue(row(chat, 0).startsWith("丽娜\n"));
		assertTrue(row(chat, 0).contains("你好"));
		assertTrue(danmaku(a).contains("你好"));
		TestServer.waitFor(() -> comments().toString().contains("\"content\":\"你好\""));
		((EditText) a.findViewById(R.id.fullscreen_et_sendmessage)).setText("横屏说话");
		// The full-screen input and send control take the same path as the portrait ones.
		a.findViewById(R.id.fullscreen_ll_player_gift).performClick();
		idle(0);
		assertTrue(row(chat, 0).contains("横屏说话"));
		assertTrue(danmaku(a).contains("横屏说话"));
		TestServer.waitFor(() -> comments().toString().contains("横屏说话"));
		// 1.5 s of looper time lets later work settle before the total entry count is checked.
		idle(1500);
		TestServer.waitFor(() -> true);
		assertEquals(5, chat.mCommentInfos.size());
	}

	/** Logged out, the input asks to log in. */
	@Test
	public void loggedOutInputOpensLogin() throws Exception {
		VideoPlayerActivity a = open("2");
		TextView prompt = (TextView) a.mChatFragment.getView().findViewById(R.id.tv_sendmessage);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		// When logged out, the input area is this prompt instead of an edit box, and tapping it
		// starts login.
		prompt.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** Another member (小王) sends a message to group g2 with these attributes; it waits until the list shows it. */
	private static void receive(VideoPlayerActivity a, String text, String attributes) throws Exception {
		HashMap<String, String> message = new HashMap<String, String>();
		message.put("groupId", "g2");
		message.put("sender", "2");
		message.put("text", text);
		message.put("attributes", attributes);
		// Posted through the app's own HTTP helper, the message reaches the test server as if sent
		// by user 2, and the player then receives it like any other incoming message.
		HttpUtils_2.getJsonByPost(Constants.activityHost + "/chat/send", message);
		TestServer.waitFor(() -> row(a.mChatFragment, 0).contains(text));
	}

	/** Another member's message shows in the list and as danmaku, and lights the web tab's dot. */
	@Test
	public void receivesOthersMessages() throws Exception {
		TestServer.login("lina", "lina123");
		VideoPlayerActivity a = open("2");
		// The web tab is selected first, so the message arrives while the chat tab is not
		// selected, which is when the new-message dot lights.
		a.findViewById(R.id.rb_web).performClick();
		TestServer.waitFor(() -> true);
		idle(1000);
		receive(a, "大家好", "{\"nickName\":\"小王\",\"userId\":2,\"commentType\":0,\"isShowBarrage\":true,\"propName\":\"\"}");
		assertTrue(row(a.mChatFragment, 0).startsWith("小王\n"));
		assertTrue(danmaku(a).contains("大家好"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_new_message).getVisibility());

		// The same attributes, with userId and commentType sent as strings, still yield the int
		// user id 2.
		receive(a, "横屏来的", "{\"nickName\":\"小王\",\"userId\":\"2\",\"commentType\":\"0\",\"isShowBarrage\":true,\"propName\":\"\"}");
		assertEquals(2, a.mChatFragment.mCommentInfos.get(0).getUserId());
	}

	/** The face panel puts a face into the input; rows and danmaku show it as an image. */
	@Test
	public void emojiPanelAndRendering() throws Exception {
		TestServer.login("lina", "lina123");
		VideoPlayerActivity a = open("2");
		a.mChatFragment.getView().findViewById(R.id.btn_face).performClick();
		idle(300);
		GridView faces = (GridView) a.mChatFragment.getView().findViewById(R.id.ll_facechoose);
		assertEquals(View.VISIBLE, faces.getVisibility());
		// Face 0 inserts its code "[微笑]" into the input.
		faces.performItemClick(null, 0, 0);
		EditText input = a.mChatFragment.mEt_sendmessage;
		assertEquals("[微笑]", input.getText().toString());
		a.findViewById(R.id.player_gift).performClick();
		idle(0);
		TextView message = (TextView) a.mChatFragment.mChatAdapter.getView(0, null, a.mChatFragment.mLv_chat).findViewById(R.id.item_tv_message);
		// The code is 4 characters long, so spans over 0 to 4 cover it, and exactly one image span
		// stands in for it in the row. The danmaku keeps the raw code.
		assertEquals(1, ((Spanned) message.getText()).getSpans(0, 4, ImageSpan.class).length);
		assertTrue(danmaku(a).contains("[微笑]"));
	}

	/** A gift is paid with coins and shown; too few coins lead to recharge; refusals toast. */
	@Test
	public void giftsPaidOrRefused() throws Exception {
		TestServer.login("lina", "lina123");
		VideoPlayerActivity a = open("2");
		a.findViewById(R.id.player_gift).performClick();
		HorizontalListView gifts = (HorizontalListView) popup().getContentView().findViewById(R.id.pop_hlv_gift);
		// The popup's list holds the server's 4 gifts once they have loaded.
		TestServer.waitFor(() -> gifts.getAdapter().getCount() == 4);
		// Sending the gift at position 1 lowers the payer's coins on the server to 110, shows the
		// gift strip and puts a comment of type 1 at the top.
		gifts.performItemClick(null, 1, 1);
		popup().getContentView().findViewById(R.id.chat_but_gift).performClick();
		TestServer.waitFor(() -> PlayerTest.server.findUser(1).getIntValue("chaobi") == 110);
		TestServer.waitFor(() -> a.mChatFragment.mChat_gift.getVisibility() == View.VISIBLE);
		assertEquals("送给林夕啤酒", ((TextView) a.mChatFragment.getView().findViewById(R.id.tv_gift)).getText().toString());
		assertEquals(1, a.mChatFragment.mCommentInfos.get(0).getCommentType());

		// With only 5 coins, the same gift is refused with a recharge prompt, whose right button
		// opens the recharge screen.
		PlayerTest.server.findUser(1).put("chaobi", 5);
		a.findViewById(R.id.player_gift).performClick();
		gifts.performItemClick(null, 1, 1);
		popup().getContentView().findViewById(R.id.chat_but_gift).performClick();
		TestServer.waitFor(() -> popupTexts().contains("您的K币不足，请先充值"));
		popup().getContentView().findViewById(R.id.pop_but_right).performClick();
		assertEquals(ReChargeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// With the server's gifts cleared, the send is answered by a toast instead.
		PlayerTest.server.list("playerProps").clear();
		a.findViewById(R.id.player_gift).performClick();
		popup().getContentView().findViewById(R.id.chat_but_gift).performClick();
		TestServer.waitFor(() -> "礼物不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The barrage switch turns own and others' danmaku off; own messages sent while paused run after resume. */
	@Test
	public void barrageSwitchAndReplayAfterResume() throws Exception {
		TestServer.login("lina", "lina123");
		VideoPlayerActivity a = open("2");
		ChatFragment chat = a.mChatFragment;
		// The switch's state shows in the input hint, and this first tap turns danmaku off.
		chat.mPlayer_slip_btn.performClick();
		assertEquals("说点啥吧", chat.mEt_sendmessage.getHint().toString());
		send(a, "不上弹幕");
		// While the switch is off, neither the own message nor a received one is added to the
		// danmaku view.
		receive(a, "别人的弹幕", "{\"nickName\":\"小王\",\"userId\":2,\"commentType\":0,\"isShowBarrage\":true}");
		assertFalse(danmaku(a).contains("别人的弹幕"));
		chat.mPlayer_slip_btn.performClick();
		assertEquals("可以发弹幕啦~", chat.mEt_sendmessage.getHint().toString());
		// Pausing holds an own message back from the danmaku. After play resumes and 500 ms pass
		// it runs, while the message sent with the switch off never does.
		a.findViewById(R.id.player_rl_pause).performClick();
		idle(1000);
		send(a, "暂停时说");
		idle(0);
		assertFalse(danmaku(a).contains("暂停时说"));
		a.findViewById(R.id.player_rl_pause).performClick();
		idle(500);
		assertTrue(danmaku(a).contains("暂停时说"));
		assertFalse(danmaku(a).contains("不上弹幕"));
	}
}
