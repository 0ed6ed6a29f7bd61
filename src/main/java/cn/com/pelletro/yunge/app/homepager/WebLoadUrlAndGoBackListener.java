package cn.com.pelletro.yunge.app.homepager;

import android.webkit.WebHistoryItem;

/**回退接口
 * 
 */
public interface WebLoadUrlAndGoBackListener {

	/**
	 * 加载连接地址
	 */
	public void loadUrl(WebHistoryItem webitem, String loadUrl, int index);
	
	/**
	 * 返回指定页面url
	 */
	public void goBack(WebHistoryItem webitem, String loadUrl, int index);
	

}
