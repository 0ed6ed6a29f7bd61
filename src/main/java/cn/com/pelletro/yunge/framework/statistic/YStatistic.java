/*
 * Sends statistics events to the server on a background thread taken from the threading service
 * given to the constructor. Each report is an HTTP GET to the statistic URL. It carries the event
 * name under act and the current time in milliseconds under acttime. Reports with an empty key are
 * dropped, and the network listener callbacks do nothing.
 */
package cn.com.pelletro.yunge.framework.statistic;

import android.text.TextUtils;

import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.coyotelib.core.network.INetworkStatus;
import com.coyotelib.core.network.OnNetworkChangedListener;
import com.coyotelib.core.threading.IThreadingService;
import com.coyotelib.core.util.coding.AbstractCoding;
import com.coyotelib.framework.service.NetworkTaskInfo;
import com.coyotelib.framework.service.PeriodicalNetworkTaskScheduler;
import com.coyotelib.framework.statistics.IStatisticContentProducer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YStatistic implements IYStatistic, OnNetworkChangedListener {
	private PeriodicalNetworkTaskScheduler mTaskScheduler;

	private ArrayList<IStatisticContentProducer> mStatisticProducer = new ArrayList<IStatisticContentProducer>();

	private NetworkTaskInfo mTaskInfo;

	private IThreadingService mThreadingSvc;

	private AbstractCoding coding;

	@Override
	public void onNetworkConnectChanged(boolean isConnect) {
	}

	@Override
	public void onNetworkChanged(INetworkStatus status) {
	}

	public YStatistic(NetworkTaskInfo info, IThreadingService threadingSvc) {
		mTaskInfo = info;
		mThreadingSvc = threadingSvc;
	}

	@Override
	public void reportNow(final String key) {
		if (!TextUtils.isEmpty(key)) {
			mThreadingSvc.runBackgroundTask(new Runnable() {
				@Override
				public void run() {
					// map 传入参数
					HashMap<String, String> paramMap = new HashMap<String, String>();
					// A new map is built for each call, so concurrent reports never share
					// parameters.
					paramMap.put("act", key);
					paramMap.put("acttime", String.valueOf(System.currentTimeMillis()));
					HttpUtils_2.getActivityJsonByGet(Constants.getStatisticUrl(), paramMap);
				}
			});
		}
	}

	@Override
	public void reportNow(final String key, final Map<String, String> map) {
		// A null map drops the report as well, rather than sending it without extra parameters.
		if (map != null && !TextUtils.isEmpty(key)) {
			mThreadingSvc.runBackgroundTask(new Runnable() {
				@Override
				public void run() {
					// The caller's map is changed in place on the background thread, so act and
					// acttime overwrite any entries with those keys. The caller must not reuse or
					// modify the map while the task may still be running.
					map.put("act", key);
					map.put("acttime", String.valueOf(System.currentTimeMillis()));
					HttpUtils_2.getActivityJsonByGet(Constants.getStatisticUrl(), map);
				}
			});
		}
	}
}
