/*
 * Holds a single activity price as a float, with nothing beyond get and set.
 */
package cn.com.pelletro.yunge.app.homepager.bean;

/**
 * 活动价格
 */
public class ActivityPriceBean {
	private float price;

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}
}
