/*
 * Stand-in for the Alipay SDK (billing is not rebuilt): every payment answers unpaid (resultStatus 4000),
 * unless a test itself switches it with setPaidForTest(true); the app never calls that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void setPaidForTest(boolean paid) {
		PayTask.paid = paid;
	}

	/** Blocks like the SDK (call it off the main thread) and answers the result string. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		// No payment page shows here, while the real SDK opens one.
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}" : "resultStatus={4000};memo={未支付};result={}";
	}
}
