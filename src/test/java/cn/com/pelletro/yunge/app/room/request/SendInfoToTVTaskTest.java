/*
 * Checks that SendInfoToTVTask delivers a chat message to a TV box by pointing the box address at
 * the test server. The server keeps what it receives in its "tvMessages" list, and the test waits
 * on that list before comparing the content and user fields.
 */
package cn.com.pelletro.yunge.app.room.request;

import com.alibaba.fastjson.JSONArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.room.bean.SendInfoTVBean;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SendInfoToTVTaskTest {
	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** A message sent to the TV box (here the server's own address) reaches it. */
	@Test
	public void messageReachesBox() throws Exception {
		// The list is fetched once and read again inside the wait, so the test only passes if the
		// server adds to this same array.
		JSONArray received = TestServer.start().list("tvMessages");
		SendInfoTVBean message = new SendInfoTVBean();
		message.setBoxIp(RuntimeEnvironment.getApplication().getString(R.string.server_address));
		message.setMsgContent("你好");
		message.setMsgType("1");
		message.setUserName("丽娜");
		// run() is called on the test thread, and the wait still follows because arrival is
		// checked on the server's side.
		new SendInfoToTVTask(message).run();
		TestServer.waitFor(() -> received.size() == 1);
		assertEquals("你好", received.getJSONObject(0).getString("msgContent"));
		assertEquals("丽娜", received.getJSONObject(0).getString("userName"));
	}
}
