/* Stand-in for the WeChat SDK (billing is not rebuilt): a payment request, with the fields the app sets. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public String prepayId;

	public String packageValue;

	public String extData;
}
