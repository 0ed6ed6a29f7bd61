/*
 * Builds an order string from the constructor's values. payOrder runs the payment call in a
 * background task, then reports success or failure to the callback based on the returned text.
 */
package cn.com.pelletro.yunge.app.util;

import android.app.Activity;

import cn.com.pelletro.yunge.app.startup.MyPayCallBack;

import com.alipay.sdk.app.PayTask;
import com.coyotelib.core.threading.BackgroundTask;

/**
 * 支付宝支付: hands the order to the Alipay SDK off the main thread and tells the callback on it
 * (resultStatus 9000 is paid). Billing is not rebuilt: the SDK is a stand-in and nothing is signed.
 */
public class PayOrderUtils {
	private final Activity activity;

	private final String orderInfo;

	public PayOrderUtils(Activity activity, String subject, String body, String orderId, String price) {
		this.activity = activity;
		// Each value is wrapped in double quotes and the pairs are joined with &; e.g. orderId 7
		// and price 1.00 give out_trade_no="7"&...&total_fee="1.00".
		orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price + "\"";
	}

	public void payOrder(final MyPayCallBack callBack) {
		new BackgroundTask<String>() {
			@Override
			protected String doWork() throws Exception {
				return new PayTask(activity).pay(orderInfo, true);
			}

			@Override
			protected void onCompletion(String result, Throwable exception, boolean cancelled) {
				// Only a result containing resultStatus={9000} counts as success; any other text,
				// or a null result, counts as failure.
				if (result != null && result.contains("resultStatus={9000}")) {
					callBack.onPaySuccess();
				} else {
					callBack.onPayFail();
				}
			}
		}.run();
	}
}
