/*
 * Shows the user's recharge history in a pull-to-refresh list that pages data from the server, and
 * lets a long press delete a record. Every load goes through requestData, which sends the current
 * list size as startIndex. A first load therefore replaces the list, while a pull-up appends the
 * next page, and the adapter is repointed at the resulting list each time. After each response the
 * empty-state view is toggled, and refreshComplete passes the page size, or -1 on failure, to the
 * pull helper. A deletion removes the row locally before the server replies.
 */
package cn.com.pelletro.yunge.app.mine.activity.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.mine.adapter.MyRechargeRecordAdapter;
import cn.com.pelletro.yunge.app.mine.bean.RechargeRecordBean;
import cn.com.pelletro.yunge.app.mine.userutil.RequestDeletMyRechargeRecord;
import cn.com.pelletro.yunge.app.startup.BaseTitleActivity;
import cn.com.pelletro.yunge.app.startup.NoDataType;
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

public class MyRechargeRecordActivity extends BaseTitleActivity {

	private Context context;

	private MyRefreshListView mrlv_my_rechargerecord;

	private ListView lv_my_recharge;

	private RequestRechargeRecord requestMyRechargeRecord;

	/**
	 * Holds the last page received. requestData returns this field right after starting the
	 * request, so unless the callback has already run, the caller gets the page from an earlier
	 * response.
	 */
	private List<RechargeRecordBean> rechargeRecordBeans;

	/**
	 * The list the adapter shows. A first load replaces this reference with the received page, so
	 * any older reference to it goes stale.
	 */
	private List<RechargeRecordBean> rechargeRecordlist = new ArrayList<RechargeRecordBean>();
	private MyRechargeRecordAdapter myRechargeRecordAdapter;

	private List<RechargeRecordBean> rechargeRecordBeandelet;
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_my_recharge_record);
		initTitle();
		initView();
		initRefreshListener();
		setNetWork();
	}

	private void setNetWork() {

		if (NetStatusUtil.isNetConnect()) {
			// netlv_networkerror comes from the base activity. The first page is requested only
			// when online, and onNetworkConnectChanged reruns this method when the connection
			// returns.
			netlv_networkerror.setVisibility(View.GONE);
			requestData(true, true);
		} else {
			netlv_networkerror.setVisibility(View.VISIBLE);
		}
	}
	private void initTitle() {
		title.setTitle("充值记录");

	}

	@Override
	public void onNetworkConnectChanged(boolean isConnect) {// 检测到网络已连接执行的操作
		if (isConnect) {
			setNetWork();
		}
	}
	private void initView() {
		mrlv_my_rechargerecord = (MyRefreshListView) findViewById(R.id.mrlv_my_rechargerecord);
		// Only the pull-from-end gesture is enabled, so in practice the user triggers loading of
		// the next page and not a reload from the top.
		mrlv_my_rechargerecord.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		lv_my_recharge = mrlv_my_rechargerecord.getRefreshableView();
		myRechargeRecordAdapter = new MyRechargeRecordAdapter(context,
				rechargeRecordlist);
		lv_my_recharge.setAdapter(myRechargeRecordAdapter);

		lv_my_recharge
				.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						DeleteDialog(position);
						return true;
					}
				});
	}

	private void initRefreshListener() {
		mrlv_my_rechargerecord
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						if (!NetStatusUtil.isNetConnect()) {
							ToastUtil.show(R.string.connectfailtoast);
							// Passes -1, the same value sent on a failed load, so the refresh ends
							// without adding rows.
							refreshComplete(-1);
							return;
						}
						requestData(true, true);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						if (!NetStatusUtil.isNetConnect()) {
							ToastUtil.show(R.string.connectfailtoast);
							refreshComplete(-1);
							return;
						}
						// isFirst4clear is false here, so startIndex becomes the current size,
						// e.g. "20" after twenty records are loaded.
						requestData(false, true);
					}
				});

	}

	private List<RechargeRecordBean> requestData(final boolean isFirst4clear,
			final boolean appendFlag) {
		HashMap<String, String> hashMap = new HashMap<>();
		int startIndex = 0;
		if (!isFirst4clear) {
			if (rechargeRecordlist != null) {
				startIndex = rechargeRecordlist.size();
			}
		}
		hashMap.put("startIndex", startIndex + "");
		hashMap.put("token", Constants.getToken());

		requestMyRechargeRecord = new RequestRechargeRecord(context, hashMap);
		requestMyRechargeRecord.start(new BaseRequest.RequestCallBack() {
			@Override
			public void onLoaderFinish(Map<String, ?> map) {
				int addCount = 0;
				try {
					if (map != null) {
						if (map.containsKey("data") && map.get("data") != null) {

							// The cast is unchecked: it assumes the request placed a list of
							// RechargeRecordBean under "data".
							rechargeRecordBeans = (List<RechargeRecordBean>) map.get("data");
							if (rechargeRecordBeans != null) {
								if (isFirst4clear) {
									// A first load adopts the received list object itself, so
									// later appends go into that same object.
									rechargeRecordlist = rechargeRecordBeans;
								} else {
									// With appendFlag false the list stays unchanged, but addCount
									// below still counts the whole page.
									if (appendFlag)
										rechargeRecordlist.addAll(rechargeRecordBeans);
								}
								addCount = rechargeRecordBeans.size();
								myRechargeRecordAdapter.setList(rechargeRecordlist);
							}
						}
					}
				} catch (Exception e) {
					// After the exception, the calls below still run, so refreshComplete is called
					// with -1 and then again with addCount.
					e.printStackTrace();
					refreshComplete(-1);
				}
				showNodataType();
				// addCount stays 0 when the map or its "data" entry is missing.
				refreshComplete(addCount);
			}

			@Override
			public void onLoaderFail() {
				refreshComplete(-1);
			}
		});

		return rechargeRecordBeans;
	}
	
	private void showNodataType() {
		if (rechargeRecordlist == null || rechargeRecordlist.size() == 0) {
			// 走nogdataView
			showNoDataView(NoDataType.rechargeRecode, mrlv_my_rechargerecord, false);
		} else {
			// 不走nogdataView
			showNoDataView(NoDataType.rechargeRecode, mrlv_my_rechargerecord, true);
		}
	}
	private void refreshComplete(int resultSize) {
		PullUtilSetLastPage.setLastPage(mrlv_my_rechargerecord, resultSize);
	}

	private void DeleteDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定删除?");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						// The delete runs only while the list has items. If it removes the last
						// one, requestData(false, true) sends startIndex "0" and appends the
						// server's first page into the now empty list.
						if (rechargeRecordlist != null
								&& rechargeRecordlist.size() > 0) {
							myRechargeRecordAdapter.setList(rechargeRecordlist);
							myRechargeRecordAdapter.notifyDataSetChanged();
							deleteData(position);
							if (rechargeRecordlist.size() == 0) {
								requestData(false, true);
							}
						}
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.create().dismiss();
			}
		});
		builder.create().show();

	}
	private void deleteData(final int position) {
		HashMap<String, String> delethashMap = new HashMap<>();
		// Reads the record id before removing the item, because removal shifts later rows down by
		// one.
		delethashMap.put("recordId", rechargeRecordlist.get(position).getRecordId());
		// The row is removed locally before the server answers. A failed delete only shows a toast
		// and does not restore the row.
		rechargeRecordlist.remove(position);
		RequestDeletMyRechargeRecord deleteRecordrequest = new RequestDeletMyRechargeRecord(
				context, delethashMap);
		deleteRecordrequest.start(new BaseRequest.RequestCallBack() {
			@Override
			public void onLoaderFinish(Map<String, ?> map) {

			}
			@Override
			public void onLoaderFail() {
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		});
		myRechargeRecordAdapter.setList(rechargeRecordlist);
	}

	private void addRechargeCode() {
		boolean isValid = true;
		if (index % 10 == 0) {
			rechargeRecordBeandelet = requestData(false, false);

		}
		isValid &= (rechargeRecordBeandelet != null);
		isValid &= (rechargeRecordBeandelet.size() > 0);
		isValid &= (index % 10 < rechargeRecordBeandelet.size());
		if (isValid) {
			rechargeRecordlist.add(rechargeRecordBeandelet.get(index % 10));
			myRechargeRecordAdapter.setList(rechargeRecordlist);
		}
	}
}
