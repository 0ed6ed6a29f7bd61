/*
 * Enumerates payment contexts: KTV order, activity, recharge, supermarket, default.
 */
package cn.com.pelletro.yunge.app.util;

public enum PayType {
	ktvOrder,activity,racharge,superMarket,defaultType;
}
