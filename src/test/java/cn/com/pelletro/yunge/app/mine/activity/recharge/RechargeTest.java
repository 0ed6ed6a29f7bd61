/*
 * Drives the recharge flow against the local test server: the price grid with the balance, the
 * order screen with its payment choices, and the record list with paging and deletion. setUp
 * starts the server and logs the test user in. Each test builds activities through Robolectric and
 * waits on server-driven state through TestServer.waitFor. tearDown resets the payment switch and
 * lets outstanding requests finish, so nothing carries into the next test. openRecharge fixes the
 * balance and waits for both requests of the recharge screen, and card builds the bean the order
 * screen reads from its intent.
 */
package cn.com.pelletro.yunge.app.mine.activity.recharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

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
import cn.com.pelletro.yunge.view.MyRefreshListView;
import server.YungeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	/**
	 * Held from setUp so tests can edit the server's lists and users directly before or during a
	 * screen's requests.
	 */
	private YungeServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
		TestServer.login("lina", "lina123");
	}

	@After
	public void tearDown() throws Exception {
		// Turns the switch back to unpaid, since orderPaysOnlyWhenPaymentAnswersPaid turns it on
		// and the other tests expect an unpaid answer.
		PayTask.setPaidForTest(false);
		TestServer.settle();
	}

	/** Balance and prices from the server; a cell opens its order, a price of 0 is refused; records. */
	@Test
	public void rechargeShowsBalanceAndPrices() throws Exception {
		// A card with price 0 is appended to the server's cards, which raises the grid from seven
		// cells to eight (3 + 5 here instead of 3 + 4 elsewhere).
		JSONObject free = new JSONObject();
		free.put("id", 9);
		free.put("cbNum", 5);
		free.put("price", 0);
		server.list("chargeCards").add(free);
		ReChargeActivity activity = openRecharge(3 + 5);
		GridView grid = (GridView) activity.findViewById(R.id.gv_charge);
		assertTrue(TestServer.texts(grid).contains("300K币\n价格:30.00元"));

		// Position 3 + 4 is the last of the eight cells, where the appended zero-price card lands.
		// A refused card shows the amount toast and starts nothing.
		shadowOf(grid).performItemClick(3 + 4);
		assertEquals("您的订单金额有误,请重新下单", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Position 3 + 2 holds the card with id 3, which the order screen receives as a serialized
		// extra.
		shadowOf(grid).performItemClick(3 + 2);
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(RechargeOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(3, ((ChargePriceBean) order.getSerializableExtra("chargePriceBean")).getId());

		activity.findViewById(R.id.title_function).performClick();
		assertEquals(MyRechargeRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** An order is created; WeChat is not installed; Alipay unpaid changes nothing, paid (test switch) closes both screens. */
	@Test
	public void orderPaysOnlyWhenPaymentAnswersPaid() throws Exception {
		ReChargeActivity recharge = openRecharge(3 + 4);
		RechargeOrderActivity activity = Robolectric.buildActivity(RechargeOrderActivity.class,
				new Intent().putExtra("chargePriceBean", card(3, 30))).setup().get();
		assertTrue(TestServer.texts(activity.getWindow().getDecorView()).contains("K币充值\n金额统计\n¥30.00"));
		activity.findViewById(R.id.iv_weixin_party).performClick();
		// The pay click is repeated inside the wait because the toast only comes once the order
		// request has returned. The size check after it shows that the repeats still leave exactly
		// one stored order.
		TestServer.waitFor(() -> {
			activity.findViewById(R.id.tv_pay_party).performClick();
			return "微信支付目前无法调用，请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast());
		});
		assertEquals(1, server.list("chaobiOrders").size());

		activity.findViewById(R.id.iv_alipay_party).performClick();
		activity.findViewById(R.id.tv_pay_party).performClick();
		// Half a second gives the payment task time to answer. The screen must stay open and the
		// latest toast must still be the earlier one, so the unpaid answer showed nothing.
		long until = System.currentTimeMillis() + 500;
		TestServer.waitFor(() -> System.currentTimeMillis() > until);
		assertFalse(activity.isFinishing());
		assertEquals("微信支付目前无法调用，请先安装微信客户端", ShadowToast.getTextOfLatestToast());

		// With the switch on, the task answers paid, and the order screen finishes together with
		// the recharge screen under it.
		PayTask.setPaidForTest(true);
		activity.findViewById(R.id.tv_pay_party).performClick();
		TestServer.waitFor(() -> activity.isFinishing());
		assertEquals("K币充值成功", ShadowToast.getTextOfLatestToast());
		assertTrue(recharge.isFinishing());
		// The stored order's paid flag is still false after the success toast, so the screens
		// close on the payment answer alone and not on a change on the server.
		assertFalse(server.list("chaobiOrders").getJSONObject(0).getBooleanValue("paid"));
	}

	/** An invalid bean closes the order screen before any order is requested. */
	@Test
	public void invalidOrderClosesWithoutRequest() throws Exception {
		// A bean whose price is 0 finishes the screen during creation with the amount toast. An
		// intent with no bean at all finishes it too.
		RechargeOrderActivity invalid = Robolectric.buildActivity(RechargeOrderActivity.class,
				new Intent().putExtra("chargePriceBean", card(3, 0))).setup().get();
		assertTrue(invalid.isFinishing());
		assertEquals("您的订单金额有误,请重新下单", ShadowToast.getTextOfLatestToast());
		assertTrue(Robolectric.buildActivity(RechargeOrderActivity.class).setup().get().isFinishing());
		RechargeOrderActivity valid = Robolectric.buildActivity(RechargeOrderActivity.class,
				new Intent().putExtra("chargePriceBean", card(2, 6))).setup().get();
		// Only the valid bean leads to an order. After it is closed and 300 ms pass, the single
		// stored order carries comboId 2, the valid bean's id, so neither invalid screen sent a
		// request.
		TestServer.waitFor(() -> server.list("chaobiOrders") != null);
		valid.finish();
		long until = System.currentTimeMillis() + 300;
		TestServer.waitFor(() -> System.currentTimeMillis() > until);
		assertEquals(1, server.list("chaobiOrders").size());
		assertEquals(2, server.list("chaobiOrders").getJSONObject(0).getIntValue("comboId"));
	}

	/** Records paged by startIndex with month headers; long-press deletes; a failed delete says so; a failed load ends the pull. */
	@Test
	public void recordsPageAndDelete() throws Exception {
		MyRechargeRecordActivity activity = Robolectric.buildActivity(MyRechargeRecordActivity.class).setup().get();
		MyRefreshListView refreshView = (MyRefreshListView) activity.findViewById(R.id.mrlv_my_rechargerecord);
		ListView list = refreshView.getRefreshableView();
		// The first page is in once the adapter holds 10 entries. Rows come newest first under
		// month headers, as the text checks show.
		TestServer.waitFor(() -> list.getAdapter().getCount() == 10);
		String texts = TestServer.texts(list);
		assertTrue(texts, texts.startsWith("2016年05月\n2016-05-20\n1.00\n元\n10\nK币\n2016-05-08\n"));
		assertTrue(texts, texts.contains("2016年04月\n2016-04-25\n"));

		// Removing the records key makes the next page request fail, and the pull must still end.
		// Putting the data back lets a second pull add two entries, for 12 in all.
		Object records = server.data.remove("rechargeRecords");
		TestServer.pullUp(refreshView);
		TestServer.waitFor(() -> !refreshView.isRefreshing());
		server.data.put("rechargeRecords", records);
		TestServer.pullUp(refreshView);
		TestServer.waitFor(() -> list.getAdapter().getCount() == 12);

		// The long-press listener is called directly for position 0. Confirming the dialog removes
		// one adapter entry, and the wait also checks the size of the server's list.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("确定删除?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> list.getAdapter().getCount() == 11 && server.list("rechargeRecords").size() == 12);

		// With the server list emptied, the same delete cannot succeed, and the failure toast is
		// the only result checked.
		server.list("rechargeRecords").clear();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestServer.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the recharge screen and waits for both of its requests: the prices and the balance (changed on the server first). */
	private ReChargeActivity openRecharge(int cells) throws Exception {
		// The balance is set on the server before the screen opens, so the 150 in the header can
		// only have come from the balance request.
		server.findUser(1).put("chaobi", 150);
		ReChargeActivity activity = Robolectric.buildActivity(ReChargeActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gv_charge);
		// Both conditions are needed: the cell count proves the price request returned, and the
		// balance text proves the user request returned.
		TestServer.waitFor(() -> grid.getAdapter().getCount() == cells && TestServer.texts(grid).contains("丽娜\n剩余:150K币"));
		return activity;
	}

	/**
	 * Only id and price are set. The price decides whether the order screen accepts the bean, and
	 * the id is what reaches the server as comboId.
	 */
	private static ChargePriceBean card(int id, float price) {
		ChargePriceBean bean = new ChargePriceBean();
		bean.setId(id);
		bean.setPrice(price);
		return bean;
	}
}
