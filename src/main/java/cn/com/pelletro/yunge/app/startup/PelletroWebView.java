/*
 * Hosts web pages with JavaScript and DOM storage on, and turns each navigation a page starts into
 * a call on the registered OnPelletroWebViewCallback instead of a load. parseUrl sorts links by
 * scheme and host. After every finished page, and on goBack, the WebLoadUrlAndGoBackListener gets
 * the history item, its URL and its index. Both listeners are optional and set after construction;
 * with no callback set, the view loads links itself. refreshWebData reloads the current page with
 * the uid parameter once the user has logged in.
 */
package cn.com.pelletro.yunge.app.startup;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.pelletro.yunge.app.homepager.WebLoadUrlAndGoBackListener;
import cn.com.pelletro.yunge.app.homepager.activityweb.ActivityUtil;
import cn.com.pelletro.yunge.app.util.Constants;

import com.coyotelib.app.ui.widget.HAWebView;

import java.util.HashMap;

/**
 * 活动网页. The page calls the app through its links: tel:, yunge://login, yunge://pay?shopId=&totalPrice=,
 * yunge://back, yunge://apply, yunge://detail?url=, yunge://newweb?url=, yunge://web?url=; a link to
 * activity_index_<id>_new.html is a new page, any other link goes to onLoadUrl.
 */
public class PelletroWebView extends HAWebView {
	private OnPelletroWebViewCallback callback;
	private WebLoadUrlAndGoBackListener loadUrlAndGoBackListener;

	public PelletroWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true cancels the WebView's own load. With no callback this is false
				// and the link loads normally; parseUrl always returns true, so with a callback
				// every link is left to it alone.
				return callback != null && parseUrl(url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (loadUrlAndGoBackListener != null) {
					WebBackForwardList list = copyBackForwardList();
					// The copied history already includes the page just finished, so the current
					// item and index match the URL passed.
					loadUrlAndGoBackListener.loadUrl(list.getCurrentItem(), url, list.getCurrentIndex());
				}
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (callback != null) {
					callback.onTitleChanged(title);
				}
			}
		});
	}

	public void setOnPelletroCallback(OnPelletroWebViewCallback callback) {
		this.callback = callback;
	}

	public void setOnLoadUrlAndGoBackListen(WebLoadUrlAndGoBackListener listener) {
		loadUrlAndGoBackListener = listener;
	}

	/**
	 * Precondition: callback is non-null, which shouldOverrideUrlLoading checks first. onUrlParse
	 * sees every link before it is sorted, and a link of the app scheme with an unknown host is
	 * consumed with no further call.
	 */
	private boolean parseUrl(String url) {
		callback.onUrlParse(url);
		Uri uri = Uri.parse(url);
		if ("tel".equals(uri.getScheme())) {
			callback.onTel(url);
		} else if ("yunge".equals(uri.getScheme())) {
			String action = uri.getHost();
			if ("login".equals(action)) {
				callback.onLogin();
			} else if ("pay".equals(action)) {
				HashMap<String, String> params = new HashMap<String, String>();
				// Each name keeps the one value getQueryParameter returns; e.g.
				// pay?shopId=3&totalPrice=9.5 gives {shopId=3, totalPrice=9.5}, and a pay link
				// with no query gives an empty map.
				for (String key : uri.getQueryParameterNames()) {
					params.put(key, uri.getQueryParameter(key));
				}
				callback.onNativePay(params);
			} else if ("back".equals(action)) {
				callback.onBackClicked();
			} else if ("apply".equals(action)) {
				callback.onApplyInfo();
			} else if ("detail".equals(action)) {
				callback.onGoDetailActivity(uri.getQueryParameter("url"));
			} else if ("newweb".equals(action)) {
				callback.onNewWeb(uri.getQueryParameter("url"));
			} else if ("web".equals(action)) {
				callback.onToNomalWebView(uri.getQueryParameter("url"));
			}
		} else if (url.contains("activity_index_") && url.contains("_new.html")) {
			callback.onNewWeb(url);
		} else {
			callback.onLoadUrl(this, url);
		}
		return true;
	}

	@Override
	public void loadUrl(String url) {
		// A null URL is dropped here rather than handed to the WebView.
		if (url != null) {
			super.loadUrl(url);
		}
	}

	@Override
	public void goBack() {
		// The history is copied before going back, so index names the item the view returns to; on
		// the first page index is -1 and the listener is not told.
		WebBackForwardList list = copyBackForwardList();
		int index = list.getCurrentIndex() - 1;
		super.goBack();
		if (loadUrlAndGoBackListener != null && index >= 0) {
			WebHistoryItem item = list.getItemAtIndex(index);
			loadUrlAndGoBackListener.goBack(item, item.getUrl(), index);
		}
	}

	/** 登录后刷新网页: a page without the user's uid is loaded again with it. */
	public void refreshWebData() {
		String url = getUrl();
		// The uid= check means a second call after the reload does nothing, since the reloaded URL
		// then carries uid.
		if (Constants.getLoginState() && url != null && url.startsWith("http") && !url.contains("uid=")) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("uid", Constants.getToken());
			// ActivityUtil.getEnCoderUrl builds the new URL from the current one plus the token as
			// uid.
			loadUrl(ActivityUtil.getEnCoderUrl(url, params));
		}
	}
}
