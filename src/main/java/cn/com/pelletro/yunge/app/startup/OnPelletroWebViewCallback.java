/*
 * Receives what the pages in PelletroWebView ask of the app: each method is one link action or
 * page event, called from the view's WebViewClient and WebChromeClient.
 */
package cn.com.pelletro.yunge.app.startup;

import android.webkit.WebView;

import java.util.Map;

/**
 * PelletroWebView中网页的调用
 */
public interface OnPelletroWebViewCallback {
	void onBackClicked();

	void onLogin();

	void onNativePay(Map<String, String> paramMap);

	void onUrlParse(String url);

	void onTel(String uri);

	void onApplyInfo();

	void onGoDetailActivity(String url);

	void onNewWeb(String url);

	void onTitleChanged(String title);

	void onLoadUrl(WebView view, String url);

	void onToNomalWebView(String url);
}
