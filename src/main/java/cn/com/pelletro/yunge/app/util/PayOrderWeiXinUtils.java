/*
 * Fills one PayReq from the prepay id and the order id when constructed, and payOrder hands it to
 * the given IWXAPI. The order id travels in extData.
 */
package cn.com.pelletro.yunge.app.util;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信支付: sends the prepaid order to WeChat. Billing is not rebuilt: nothing is signed, and the
 * result is not received (nothing in the app listens for it).
 */
public class PayOrderWeiXinUtils {
	private final IWXAPI msgApi;

	private final PayReq req = new PayReq();

	/**
	 * @param flag not known what it stands for; unused
	 */
	public PayOrderWeiXinUtils(IWXAPI msgApi, boolean flag, String orderId, String prepayId, String price) {
		this.msgApi = msgApi;
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		req.extData = orderId;
	}

	public void payOrder() {
		msgApi.sendReq(req);
	}
}
