/*
 * Runs QueryPriceTask for event id 13 against the test server and checks the price bean handed to
 * its callback. The callback only stores the result, and the test polls until it is non-null,
 * because the answer arrives after run returns.
 */
package cn.com.pelletro.yunge.app.homepager.request.innerquery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityPriceBean;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class QueryPriceTaskTest {
	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** The price footer query answers the event's price. */
	@Test
	public void answersEventPrice() throws Exception {
		TestServer.start();
		AtomicReference<Object> result = new AtomicReference<Object>();
		new QueryPriceTask("13", result::set).run();
		TestServer.waitFor(() -> result.get() != null);
		// A delta of 0 demands exactly 100.
		assertEquals(100f, ((ActivityPriceBean) result.get()).getPrice(), 0f);
	}
}
