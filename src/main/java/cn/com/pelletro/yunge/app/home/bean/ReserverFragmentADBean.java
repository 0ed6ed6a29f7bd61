/*
 * Plain data holder that pairs an advert's image address with the address of the web page it links
 * to.
 */
package cn.com.pelletro.yunge.app.home.bean;

/**
 * 首页广告: its image and the page it opens.
 */
public class ReserverFragmentADBean {
	private String imageUrl;
	private String htmlUrl;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getHtmlUrl() {
		return htmlUrl;
	}

	public void setHtmlUrl(String htmlUrl) {
		this.htmlUrl = htmlUrl;
	}
}
