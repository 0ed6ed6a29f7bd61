/*
 * Holds one recharge record and exposes display-ready strings for the recharge-record list.
 */
package cn.com.pelletro.yunge.app.mine.bean;

import cn.com.pelletro.yunge.app.util.DateFormatUtil;

import java.io.Serializable;

public class RechargeRecordBean implements Serializable {
    private double price;       //充值金额
    private int    cbNum;       //充值所获C币
    private long purchaseDate;  //充值日期
    private int recordId;       //对此记录的唯一标识

    public String getPrice() {
        // Uses the default locale, so 12.5 gives "12.50" in English but may use a comma separator
        // elsewhere.
        return String.format("%.2f", price);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCbNum() {
        return Integer.toString(cbNum);
    }

    public void setCbNum(int cbNum) {
        this.cbNum = cbNum;
    }

    public long getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(long purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getRechargeData() {
        return DateFormatUtil.getTime(purchaseDate);
    }

    public String getRechargeMonth() {
        // The adapter compares this string between neighbouring records to decide whether to show
        // a month header.
        return DateFormatUtil.getMothTime(purchaseDate);
    }

    public String getRecordId() {
        // Converts the int id to its decimal string, for example 7 gives "7".
        return recordId+"";
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
