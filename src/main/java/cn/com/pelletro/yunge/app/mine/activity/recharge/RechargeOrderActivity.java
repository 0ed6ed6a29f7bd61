/*
 * Shows the order screen for one recharge option and pays for it. onCreate reads a ChargePriceBean
 * from the intent extras, checks it, shows its price, and then asks the server for an order id. A
 * tap on the pay view goes down one of two payment paths, chosen by the inherited payType. On a
 * successful first-path payment the user info is refreshed, and then this screen and
 * ReChargeActivity are closed. orderId is filled in asynchronously by initOrderInfo, and pay taps
 * are rejected until it is non-empty.
 */
package cn.com.pelletro.yunge.app.mine.activity.recharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.mine.network.RequestUserInfo;
import cn.com.pelletro.yunge.app.startup.BaseApplication;
import cn.com.pelletro.yunge.app.startup.MyPayCallBack;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.MyFloat;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.PayBaseActivity;
import cn.com.pelletro.yunge.app.util.PayOrderUtils;
import cn.com.pelletro.yunge.app.util.PayOrderWeiXinUtils;
import cn.com.pelletro.yunge.app.util.PayType;
import cn.com.pelletro.yunge.app.util.ProgressDialogUtils;
import cn.com.pelletro.yunge.app.util.ToastUtil;
import cn.com.pelletro.yunge.app.util.isWXAppInstalled;

import java.util.HashMap;
import java.util.Map;

public class RechargeOrderActivity extends PayBaseActivity {
    /**
     * Stays empty until the order request answers. It is set back to empty on failure, and onClick
     * treats empty as not ready to pay.
     */
    private String orderId = "";
    /**
     * Set only in initBundle. Once onCreate gets past its isFinishing check, it is non-null and
     * has a positive id and price.
     */
    private ChargePriceBean chargePriceBean;
    private RequestRechargeOrderInfoTask requestRechargeOrderInfo;
    private RequestWeiXinRechargePreOrderTask requestWeiXinRechargePreOrderTask;//微信预支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initBundle();
        // initBundle calls finish() when the bean is invalid. Returning here stops initOrderInfo
        // from reading a null or invalid chargePriceBean.
        if (isFinishing()) {
            return;
        }
        initView();
        initOrderInfo();
    }

    private void initView() {
        tv_pay_party.setOnClickListener(this);
    }

    //请求创建订单
    private void initOrderInfo() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The numeric id is turned into a string parameter, so id 12 becomes "12". The token is
        // sent with it.
        hashMap.put("comboId", chargePriceBean.getId() + "");
        hashMap.put("token", Constants.getToken());
        requestRechargeOrderInfo = new RequestRechargeOrderInfoTask(hashMap);
        requestRechargeOrderInfo.start(new BaseRequest.RequestCallBack() {
            @Override
            public void onLoaderFinish(Map<String, ?> dataListMap) {
                try {
                    // RequestRechargeOrderInfoTask puts a non-empty String under "data". If the
                    // cast fails, the exception is printed and orderId keeps its previous value.
                    orderId = (String) dataListMap.get("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoaderFail() {
                orderId = "";
            }
        });
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("chargePriceBean")) {
                chargePriceBean = (ChargePriceBean) bundle.getSerializable("chargePriceBean");
            }
        }
        // Any of these three conditions rejects the order: a missing bean, a price of zero or
        // less, or an id of zero or less.
        if (chargePriceBean == null || chargePriceBean.getPrice() <= 0 || chargePriceBean.getId() <= 0) {
            ToastUtil.show("您的订单金额有误,请重新下单");
            finish();
        } else {
            // getShowPrice is used only for display. Payment amounts come from getPrice.
            tv_price_party.setText("¥" + chargePriceBean.getShowPrice());
        }
    }

    private void initTitle() {
        title.setTitle("K币充值");
        tv_type_name.setText("金额统计");
    }

    @Override
    public void onNetworkConnectChanged(boolean isConnectedOrConnecting) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_party:
                if (TextUtils.isEmpty(orderId)) {
                    ToastUtil.show("订单信息错误,请稍后再试");
                    return;
                }
                payOrder();
                break;
            default:
                // Clicks on any other view are handled by PayBaseActivity.
                super.onClick(v);
                break;
        }
    }

    private void payOrder() {
        if (TextUtils.isEmpty(orderId)) {
            ToastUtil.show("订单信息错误");
        }
        if (!NetStatusUtil.isNetConnect()) {
            ToastUtil.show(R.string.connectfailtoast);
        } else if (payType == 0) {
            // The global Constants.payType is set to recharge before payment starts, the same as
            // on the WeChat path.
            Constants.payType = PayType.racharge;
            PayOrderUtils payOrderUtils = new PayOrderUtils(RechargeOrderActivity.this,
                    "宝乐迪", "K币支付", orderId, chargePriceBean.getPrice() + "");
            payOrderUtils.payOrder(new MyPayCallBack() {
                @Override
                public void onPaySuccess() {
                    ToastUtil.show("K币充值成功");
                    ProgressDialogUtils.show(context);
                    // After payment succeeds, user info is requested again. Both of its callbacks
                    // dismiss the dialog, close ReChargeActivity and finish this screen, so a
                    // failed refresh still leaves the order flow.
                    RequestUserInfo requestUserInfo = new RequestUserInfo();
                    requestUserInfo.start(new BaseRequest.RequestCallBack() {
                        @Override
                        public void onLoaderFinish(Map<String, ?> dataListMap) {
                            ProgressDialogUtils.dismiss();
                            BaseApplication.getInstance().exitObjectActivity(ReChargeActivity.class);
                            RechargeOrderActivity.this.finish();

                        }

                        @Override
                        public void onLoaderFail() {
                            ProgressDialogUtils.dismiss();
                            BaseApplication.getInstance().exitObjectActivity(ReChargeActivity.class);
                            RechargeOrderActivity.this.finish();
                        }
                    });
                }

                // On failure nothing happens, so the screen stays open and the user can tap pay
                // again.
                @Override
                public void onPayFail() {

                }
            });
        } else if (!isWXAppInstalled.isWXAppInstalledAndSupported(msgApi)) {
            ToastUtil.show("微信支付目前无法调用，请先安装微信客户端");
        } else {
            //获取到订单所需的信息之后,要和微信服务器沟通,获取到一个预订单,之后进行支付
            WeiXinPayRequestMethod(orderId, chargePriceBean.getPrice() + "");
        }

    }

    /**
     * 预支付
     */
    private void WeiXinPayRequestMethod(final String orderId, final String price) {
        // Shown before the pre-order request and dismissed in both of its callbacks.
        ProgressDialogUtils.show(context);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("orderId", orderId);
        requestWeiXinRechargePreOrderTask = new RequestWeiXinRechargePreOrderTask(hashMap);
        requestWeiXinRechargePreOrderTask.start(new BaseRequest.RequestCallBack() {
            @Override
            public void onLoaderFinish(Map<String, ?> dataListMap) {
                ProgressDialogUtils.dismiss();
                try {
                    String weixinOrderID = (String) dataListMap.get("data");
                    // Payment is refused if orderId is empty, the returned prepay id is empty, or
                    // the price parses to 0. For example, a price of "0" shows the failure toast.
                    if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(weixinOrderID) || MyFloat.parseFloat(price) == 0) {
                        ToastUtil.show("微信订单生成失败");
                    } else {
                        Constants.payType = PayType.racharge;
                        PayOrderWeiXinUtils payOrderWeiXinUtils = new PayOrderWeiXinUtils(msgApi, false, orderId
                                , weixinOrderID, price);
                        payOrderWeiXinUtils.payOrder();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoaderFail() {
                ProgressDialogUtils.dismiss();
            }
        });
    }

}
