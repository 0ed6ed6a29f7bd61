/*
 * Shows a page in PelletroWebView and reacts to callbacks from it. The page address comes from the
 * host activity's "htmlUrl" extra. Login opens LoginActivity, native pay opens
 * PartyOrderFromActivity with the price and shop id, and tel links go out through ACTION_VIEW.
 * Page loads and new-page requests all open NomalWebActivity. If setActivityBean was called
 * earlier, the tel and new-page paths first report the activity id through StatisticHelper.
 * onActivityRestart reloads the page data only once the view exists and the user is logged in.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.home.activity.PartyOrderFromActivity;
import cn.com.pelletro.yunge.app.homepager.activityweb.ActivityUtil;
import cn.com.pelletro.yunge.app.homepager.activityweb.NomalWebActivity;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.startup.BaseFragment;
import cn.com.pelletro.yunge.app.startup.PelletroWebView;
import cn.com.pelletro.yunge.app.startup.OnPelletroWebViewCallback;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.StatisticHelper;

import java.util.HashMap;
import java.util.Map;

public class WebFragment extends BaseFragment implements OnPelletroWebViewCallback {
	private PelletroWebView player_webview;
	private String url;
	private View view;
	
	/**
	 * Keys read from the page's pay parameter map. KEY_PRICE doubles as the extra name for the
	 * price.
	 */
	private static final String KEY_ID = "shopId";
	private static final String KEY_PRICE = "totalPrice";
	
	/**
	 * Reused for every report; it only ever holds "actid", which each report overwrites.
	 */
	private HashMap<String,String> Actmap = new HashMap<String,String>();

	public WebFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_player_web, container, false);
		initView();
		return view;
	}

	private void initView() {
		player_webview  = (PelletroWebView) view.findViewById(R.id.player_webview);
		player_webview.setOnPelletroCallback(this);
		url =getActivity().getIntent().getStringExtra("htmlUrl");
		// The token is added as "uid" only for a logged-in user with a non-null url; otherwise the
		// url is loaded exactly as received.
		if (Constants.getLoginState() && url != null ) {
			HashMap<String,String> urlhashMap= new HashMap<String,String>();
			urlhashMap.put("uid", Constants.getToken());
			url = ActivityUtil.getEnCoderUrl(url,urlhashMap);
		}
		player_webview.loadUrl(url);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onBackClicked() {
	}

	@Override
	public void onLogin() {
		Intent popultIntent = new Intent(getActivity(), LoginActivity.class);
		startActivity(popultIntent);
	}

	@Override
	public void onNativePay(Map<String,String> paramMap) {
		// Any exception, including one from a null paramMap, is printed and swallowed, so a bad
		// pay call does not end the screen. Missing keys simply give null extras.
		try {
    	    Intent popultIntent = new Intent(this.getActivity(),PartyOrderFromActivity.class);
    	    popultIntent.putExtra(KEY_PRICE, paramMap.get(KEY_PRICE));
    	    popultIntent.putExtra("id", paramMap.get(KEY_ID));
    	    startActivity(popultIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void onUrlParse(String url) {
	}

	@Override
	public void onTel(String uri) {
		if (activityBean!=null) {
			Actmap.put("actid", activityBean.getActivityId());
			StatisticHelper.getInst().reportNow("ACD_TEL", Actmap);
		}
		// The uri from the page is parsed as given, with no check of its scheme.
		Intent intent = new Intent(
						Intent.ACTION_VIEW, Uri
						.parse(uri));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// No app here for this link, such as a tablet without a dialer.
			e.printStackTrace();
		}
	}

	@Override
	public void onApplyInfo() {
	}

	@Override
	public void onGoDetailActivity(String url) {
	}

	@Override
	public void onNewWeb(String url) {
		toNomalWebView(url);
	}

	@Override
	public void onTitleChanged(String title) {
		
	}

	/**
	 * A URL the page loads is not shown in this view; it opens in a new NomalWebActivity.
	 */
	@Override
	public void onLoadUrl(WebView view, String url) {
		toNomalWebView(url);
	}

	@Override
	public void onToNomalWebView(String url) {
		toNomalWebView(url);
	}
	
	/**
	 * Relies on getActivity(), so it needs the fragment to be attached. activityBean is passed
	 * along even when it is null.
	 */
	private void toNomalWebView(String url){
		 if (activityBean!=null) {
			 Actmap.put("actid", activityBean.getActivityId());
			 StatisticHelper.getInst().reportNow("ACD_SP", Actmap);
		 }
		Intent intent = new Intent(getActivity(), NomalWebActivity.class);
		intent.putExtra("showUrl", url);
		intent.putExtra("activityBean", activityBean);
		getActivity().startActivity(intent);
	}

	@Override
	public void OnFragmentResume() {
	}

	@Override
	public void OnFragmentChanged() {
	}
	
	/**
	 * Stays null unless setActivityBean is called, and then no statistics are reported.
	 */
	private ActivityBean activityBean;
	
	public void setActivityBean(ActivityBean activityBean) {
		this.activityBean = activityBean;
	}
	
	public void onActivityRestart() {
		try {
			// player_webview is null until onCreateView has run, so the null check keeps an early
			// restart from failing.
			if(Constants.getLoginState() && null!=player_webview) {
				player_webview.refreshWebData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
