/*
 * Shows the total of a party order handed over in Intent extras and starts its payment. onCreate
 * shows a toast and closes the screen when the id is empty or the price is not positive; otherwise
 * it shows the price and wires up the pay button. A pay tap first needs a network connection.
 * payType 0, a field of PayBaseActivity, selects the PayOrderUtils route, and a successful payment
 * closes the screen.
 */
package cn.com.pelletro.yunge.app.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.startup.MyPayCallBack;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.MyFloat;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.PayBaseActivity;
import cn.com.pelletro.yunge.app.util.PayOrderUtils;
import cn.com.pelletro.yunge.app.util.PayType;
import cn.com.pelletro.yunge.app.util.ToastUtil;
import cn.com.pelletro.yunge.app.util.isWXAppInstalled;

/**
 * 派对订单: the price ("totalPrice") and the id ("id") the event page hands over; pays them with
 * Alipay through PayOrderUtils, or says that WeChat cannot be used.
 */
public class PartyOrderFromActivity extends PayBaseActivity {
	private String id;

	private String totalPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setTitle("派对订单");
		tv_type_name.setText("金额统计");
		id = getIntent().getStringExtra("id");
		totalPrice = getIntent().getStringExtra("totalPrice");
		if (TextUtils.isEmpty(id) || MyFloat.parseFloat(totalPrice) <= 0) {
			ToastUtil.show("您的订单金额有误,请重新下单");
			finish();
			return;
		}
		// Always two decimals: for example a totalPrice of "88.5" shows as ¥88.50.
		tv_price_party.setText("¥" + String.format("%.2f", MyFloat.parseFloat(totalPrice)));
		tv_pay_party.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Taps on anything other than the pay button go to PayBaseActivity's handler.
		if (v.getId() != R.id.tv_pay_party) {
			super.onClick(v);
		} else if (!NetStatusUtil.isNetConnect()) {
			ToastUtil.show(R.string.connectfailtoast);
		} else if (payType == 0) {
			// Records the kind of payment in a shared field before the payment starts, so that
			// code reached later during payment can read it.
			Constants.payType = PayType.activity;
			new PayOrderUtils(this, "宝乐迪", "派对支付", id, totalPrice).payOrder(new MyPayCallBack() {
				@Override
				public void onPaySuccess() {
					ToastUtil.show("支付成功");
					finish();
				}

				@Override
				public void onPayFail() {
				}
			});
		} else if (!isWXAppInstalled.isWXAppInstalledAndSupported(msgApi)) {
			ToastUtil.show("微信支付目前无法调用，请先安装微信客户端");
		}
	}
}
