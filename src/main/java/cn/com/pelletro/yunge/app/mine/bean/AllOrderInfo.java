/*
 * Holds one order for the order list. The text getters return an empty string for null, and
 * getPayShowState turns payState into display text, optionally coloured through Html.
 */
package cn.com.pelletro.yunge.app.mine.bean;

import android.text.Html;

import cn.com.pelletro.yunge.app.util.HTMLStrColorUtil;

/**
 * 我的订单中的一条: orderType 0 is a room booking (rbStartTime to rbEndTime, in seconds), any other
 * type a drinks order described by marketOrderInfo.
 */
public class AllOrderInfo {
    private int orderType;
    private String KTVName;
    /** 0: 未支付, 1: 已支付 */
    private int payState;
    private long rbStartTime;
    private long rbEndTime;
    private String marketOrderInfo;

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getKTVName() {
        return KTVName == null ? "" : KTVName;
    }

    public void setKTVName(String KTVName) {
        this.KTVName = KTVName;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    /**
     * @param showColor true: an unpaid order is shown in the accent colour
     */
    public CharSequence getPayShowState(boolean showColor) {
        // Only 1 counts as paid; 0 or any other value reads 未支付.
        String state = payState == 1 ? "已支付" : "未支付";
        if (!showColor) {
            return state;
        }
        // HTMLStrColorUtil wraps the text with grey for paid and the accent colour for unpaid, and
        // Html.fromHtml then parses it into styled text.
        return Html.fromHtml(HTMLStrColorUtil.getString(state, payState == 1 ? "#525252" : "#FF317F"));
    }

    public long getRbStartTime() {
        return rbStartTime;
    }

    public void setRbStartTime(long rbStartTime) {
        this.rbStartTime = rbStartTime;
    }

    public long getRbEndTime() {
        return rbEndTime;
    }

    public void setRbEndTime(long rbEndTime) {
        this.rbEndTime = rbEndTime;
    }

    public String getMarketOrderInfo() {
        return marketOrderInfo == null ? "" : marketOrderInfo;
    }

    public void setMarketOrderInfo(String marketOrderInfo) {
        this.marketOrderInfo = marketOrderInfo;
    }
}
