/*
 * Checks under Robolectric that StatisticHelper.reportNow delivers a report to the server that
 * TestServer.start returns. It waits until that server's statistics list is no longer empty, then
 * reads the first entry's act and acttime fields.
 */
package cn.com.pelletro.yunge.app.util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.com.pelletro.yunge.TestServer;
import server.YungeServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatisticHelperTest {
	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** A report reaches the server's statistic endpoint with its act and time. */
	@Test
	public void reportReachesServer() throws Exception {
		final YungeServer server = TestServer.start();
		StatisticHelper.getInst().reportNow("X");
		TestServer.waitFor(() -> !server.statistics.isEmpty());
		Map<String, String> report = server.statistics.get(0);
		assertEquals("X", report.get("act"));
		// The parse is itself the check: a missing or non-numeric acttime throws
		// NumberFormatException and fails the test.
		Long.parseLong(report.get("acttime"));
	}
}
