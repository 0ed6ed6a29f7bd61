/*
 * Creates the statistic object on the first getInst, from a NetworkTaskInfo and the threading
 * service of the current CoyoteSystem, and returns that same object afterwards. The method is
 * synchronized, so two threads cannot create two objects.
 */
package cn.com.pelletro.yunge.app.util;

import com.coyotelib.core.sys.CoyoteSystem;
import com.coyotelib.core.threading.IThreadingService;
import com.coyotelib.framework.service.NetworkTaskInfo;

import cn.com.pelletro.yunge.framework.statistic.IYStatistic;
import cn.com.pelletro.yunge.framework.statistic.YStatistic;

/**
 * 统计: the app's one YStatistic.
 */
public class StatisticHelper {
	private static IYStatistic statistic;

	public static synchronized IYStatistic getInst() {
		if (statistic == null) {
			statistic = new YStatistic(new NetworkTaskInfo(),
					(IThreadingService) CoyoteSystem.getCurrent().getService(IThreadingService.class));
		}
		return statistic;
	}
}
