/*
 * Tests the party order payment screen opened with a total price and party id 11. It checks that
 * the screen shows the amount and refuses WeChat when the client is missing. It also checks that
 * the screen stays open when Alipay is not paid and closes with a toast once PayTask's test switch
 * reports payment. A price of 0 closes the screen at once.
 */
package cn.com.pelletro.yunge.app.home.activity;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PartyOrderFromActivityTest {
	@After
	public void tearDown() throws Exception {
		// Reset so the next test starts with Alipay unpaid; settle then lets the payment tasks
		// finish.
		PayTask.setPaidForTest(false);
		TestServer.settle();
	}

	private static PartyOrderFromActivity open(String totalPrice) {
		return Robolectric.buildActivity(PartyOrderFromActivity.class,
				new Intent().putExtra("totalPrice", totalPrice).putExtra("id", "11")).setup().get();
	}

	/** The party's price; WeChat is not installed; Alipay unpaid stays, paid (test switch) closes. */
	@Test
	public void partyOrderPays() throws Exception {
		PartyOrderFromActivity activity = open("88");
		assertTrue(TestServer.texts(activity.getWindow().getDecorView()).contains("派对订单\n金额统计\n¥88.00"));
		activity.findViewById(R.id.iv_weixin_party).performClick();
		activity.findViewById(R.id.tv_pay_party).performClick();
		assertEquals("微信支付目前无法调用，请先安装微信客户端", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.iv_alipay_party).performClick();
		activity.findViewById(R.id.tv_pay_party).performClick();
		// Runs the main looper for half a second, giving the unpaid Alipay result time to come
		// back before checking that the screen is still open.
		long until = System.currentTimeMillis() + 500;
		TestServer.waitFor(() -> System.currentTimeMillis() > until);
		assertFalse(activity.isFinishing());

		PayTask.setPaidForTest(true);
		activity.findViewById(R.id.tv_pay_party).performClick();
		TestServer.waitFor(() -> activity.isFinishing());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invalidPriceIsRefused() {
		assertTrue(open("0").isFinishing());
		assertEquals("您的订单金额有误,请重新下单", ShadowToast.getTextOfLatestToast());
	}
}
