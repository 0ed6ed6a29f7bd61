/*
 * Lists the user's messages in a pull-up list that loads the next page from the server, starting
 * at the count already held. The field messages is shared by the adapter, the load callback and
 * deletion: a load at index 0 replaces it, a later one appends, and a delete removes the row
 * before the server is told. The first load runs from onCreate when the network is up, and again
 * on each reconnect through onNetworkConnectChanged.
 */
package cn.com.pelletro.yunge.app.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.homepager.HtmlToMainActivityUtil;
import cn.com.pelletro.yunge.app.homepager.activityweb.NomalWebActivity;
import cn.com.pelletro.yunge.app.mine.adapter.ComplexListViewAdapter;
import cn.com.pelletro.yunge.app.mine.bean.MyMessageBean;
import cn.com.pelletro.yunge.app.mine.userutil.RequestDeletMymessage;
import cn.com.pelletro.yunge.app.mine.userutil.RequestMyMessage;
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
 * 我的消息: the user's messages, each in the layout of its type, paged by startIndex (pull up);
 * a tap opens the event or page a message names, a long press deletes it.
 */
public class MyMessageActivity extends BaseTitleActivity {
	private MyRefreshListView mrlv_my_message;

	/**
	 * The one list that the adapter, the paging and deleteMessage all read and change.
	 */
	private final List<MyMessageBean> messages = new ArrayList<MyMessageBean>();

	private ComplexListViewAdapter complexListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// BaseTitleActivity's setContentView wraps this layout and sets title, so title can only
		// be used after this call.
		setContentView(R.layout.activity_my_message);
		title.setTitle("我的消息");
		mrlv_my_message = (MyRefreshListView) findViewById(R.id.mrlv_my_message);
		// Only pulling up at the end triggers onRefresh, so this list pages forward and has no
		// pull-down reload.
		mrlv_my_message.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		ListView listView = mrlv_my_message.getRefreshableView();
		complexListViewAdapter = new ComplexListViewAdapter(this, messages);
		listView.setAdapter(complexListViewAdapter);
		mrlv_my_message.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page starts after the rows already held: with 20 messages loaded,
				// startIndex is 20.
				requestData(messages.size());
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyMessageBean message = messages.get(position);
				// An event id wins over a URL, and a message with neither does nothing on tap.
				if (!TextUtils.isEmpty(message.getActivityId())) {
					HtmlToMainActivityUtil.toMainWebActivity(MyMessageActivity.this, message.getActivityId(), message.getActType());
				} else if (!TextUtils.isEmpty(message.getUrl())) {
					startActivity(new Intent(MyMessageActivity.this, NomalWebActivity.class).putExtra("showUrl", message.getUrl()));
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(MyMessageActivity.this).setTitle("提示").setMessage("确定删除?")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// position is the one captured at the long press, and it is read
								// when the user confirms.
								deleteMessage(position);
							}
						}).setNegativeButton("取消", null).show();
				// Returning true consumes the long press, so the item's tap handler does not also
				// run.
				return true;
			}
		});
		// Loads page 0 at once if the network is up and otherwise shows the no-network view; later
		// network changes run the same method.
		onNetworkConnectChanged(NetStatusUtil.isNetConnect());
	}

	@Override
	public void onNetworkConnectChanged(boolean isConnect) {
		// showNoNetView hides the error view when connected and shows it when not.
		showNoNetView(isConnect);
		if (isConnect) {
			requestData(0);
		}
	}

	private void requestData(final int startIndex) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("startIndex", startIndex + "");
		hashMap.put("token", Constants.getToken());
		new RequestMyMessage(this, hashMap).start(new BaseRequest.RequestCallBack() {
			@Override
			public void onLoaderFinish(Map<String, ?> map) {
				List<MyMessageBean> page = (List<MyMessageBean>) map.get("data");
				// Index 0 is a full reload, so old rows are dropped before the first page is
				// added; later pages append.
				if (startIndex == 0) {
					messages.clear();
				}
				messages.addAll(page);
				complexListViewAdapter.setList(messages);
				// setLastPage gets the size of the page just received, not the size of the whole
				// list.
				PullUtilSetLastPage.setLastPage(mrlv_my_message, page.size());
			}

			@Override
			public void onLoaderFail() {
				ToastUtil.show(R.string.connectfailtoast);
				// -1 is passed on failure, where there is no page size.
				PullUtilSetLastPage.setLastPage(mrlv_my_message, -1);
			}
		});
	}

	/** 先从列表中移除, 再通知服务器; 删完最后一条时重新加载 */
	private void deleteMessage(int position) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// The row is removed first and its id taken from the removed bean, so the list changes
		// before the server answers.
		hashMap.put("messageId", messages.remove(position).getMessageId());
		hashMap.put("token", Constants.getToken());
		complexListViewAdapter.setList(messages);
		new RequestDeletMymessage(this, hashMap).start(new BaseRequest.RequestCallBack() {
			@Override
			public void onLoaderFinish(Map<String, ?> map) {
				// Once the last loaded row is gone, page 0 is fetched again so that any messages
				// left on the server refill the list.
				if (messages.isEmpty()) {
					requestData(0);
				}
			}

			@Override
			public void onLoaderFail() {
				ToastUtil.show("删除失败");
			}
		});
	}
}
