/*
 * Lists the user's orders with pull-up paging. At start and on every reconnect it loads the first
 * page and replaces the list. A pull from the bottom asks for the next page, starting at the
 * current count, and appends it. The order list is owned here and shared by reference with the
 * adapter. Both a finished page and a failure are reported to PullUtilSetLastPage, a failure as
 * -1.
 */
package cn.com.pelletro.yunge.app.mine.activity;

import android.os.Bundle;
import android.widget.ListView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.homepager.request.ListRequest;
import cn.com.pelletro.yunge.app.mine.bean.AllOrderInfo;
import cn.com.pelletro.yunge.app.mine.fragment.ConsomeAdapter;
import cn.com.pelletro.yunge.app.startup.BaseTitleActivity;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.PullUtilSetLastPage;
import cn.com.pelletro.yunge.app.util.ToastUtil;
import cn.com.pelletro.yunge.view.MyRefreshListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单: the user's orders (room bookings and drinks orders) from order/get.json, paged by
 * startIndex (pull up for more).
 */
public class ConsumeActivity extends BaseTitleActivity {
	private MyRefreshListView mrlv_consume;

	private final List<AllOrderInfo> orders = new ArrayList<AllOrderInfo>();

	private ConsomeAdapter consomeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume);
		title.setTitle("我的订单");
		mrlv_consume = (MyRefreshListView) findViewById(R.id.mrlv_consume);
		// Only pull-up is enabled; a reload from the top happens only through
		// onNetworkConnectChanged.
		mrlv_consume.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 1: 支付状态带颜色
		consomeAdapter = new ConsomeAdapter(this, 1, orders);
		mrlv_consume.getRefreshableView().setAdapter(consomeAdapter);
		mrlv_consume.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The offset is the number of orders already held: with 20 shown, the next request
				// sends startIndex 20.
				requestData(orders.size());
			}
		});
		// The first load goes down the same path as a reconnect, so the no-network view reflects
		// the state at start and no request is sent while offline.
		onNetworkConnectChanged(NetStatusUtil.isNetConnect());
	}

	@Override
	public void onNetworkConnectChanged(boolean isConnect) {
		showNoNetView(isConnect);
		if (isConnect) {
			requestData(0);
		}
	}

	private void requestData(final int startIndex) {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("startIndex", startIndex + "");
		hashMap.put("token", Constants.getToken());
		new ListRequest<AllOrderInfo>(Constants.hostUrlCloud + "order/get.json", hashMap, AllOrderInfo.class)
				.start(new BaseRequest.RequestCallBack() {
					@Override
					public void onLoaderFinish(Map<String, ?> map) {
						// ListRequest puts a List of AllOrderInfo under "data", which makes this
						// unchecked cast hold.
						List<AllOrderInfo> page = (List<AllOrderInfo>) map.get("data");
						// A first page replaces the list, so a reconnect does not show orders
						// twice.
						if (startIndex == 0) {
							orders.clear();
						}
						orders.addAll(page);
						consomeAdapter.setList(orders);
						// Receives the number of orders in this page, 0 for an empty page, rather
						// than the total held.
						PullUtilSetLastPage.setLastPage(mrlv_consume, page.size());
					}

					@Override
					public void onLoaderFail() {
						ToastUtil.show(R.string.connectfailtoast);
						PullUtilSetLastPage.setLastPage(mrlv_consume, -1);
					}
				});
	}
}
