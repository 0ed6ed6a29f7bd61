/*
 * Declares two no-argument callbacks, one for a successful payment and one for a failed one.
 */
package cn.com.pelletro.yunge.app.startup;

/**
 * 功能：支付回调
 */

public interface MyPayCallBack {
    public void onPaySuccess();

    public void onPayFail();
}
