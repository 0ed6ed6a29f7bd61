package cn.com.pelletro.yunge.app.homepager.request.innerquery;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.homepager.activityweb.NomalWebActivity;
import cn.com.pelletro.yunge.app.manoeuvre.HomePagerByTagAndTypeActivity;
import cn.com.pelletro.yunge.app.manoeuvre.bean.ActivityHomepagerBean;
import cn.com.pelletro.yunge.view.MyRefreshListView;
import server.YungeServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QueryPraiseTaskTest {
	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** J12: liking on the event page toggles the user's like on the server; the icon and the list row's count follow. */
	@Test
	public void likeTogglesAndUpdatesListRow() throws Exception {
		YungeServer server = TestServer.start();
		TestServer.login("lina", "lina123");
		ActivityHomepagerBean tag = new ActivityHomepagerBean();
		tag.setTagName("演唱会");
		Activity list = Robolectric.buildActivity(HomePagerByTagAndTypeActivity.class,
				new android.content.Intent().putExtra("activityHomepagerBean", tag)).setup().get();
		ListView rows = ((MyRefreshListView) list.findViewById(R.id.mrlv_activity_type)).getRefreshableView();
		TestServer.waitFor(() -> rows.getAdapter().getCount() > 1);
		rows.getAdapter().getView(1, null, rows).performClick();
		NomalWebActivity page = Robolectric.buildActivity(NomalWebActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		ImageView like = page.findViewById(R.id.ib_like);
		assertEquals(0, like.getDrawable().getLevel());

		like.performClick();
		TestServer.waitFor(() -> like.getDrawable().getLevel() == 1);
		TestServer.waitFor(() -> "7".equals(text(rows)));
		assertEquals("7", server.list("activities").getJSONObject(0).getString("activityPraiseCount"));

		like.performClick();
		TestServer.waitFor(() -> like.getDrawable().getLevel() == 0);
		TestServer.waitFor(() -> "6".equals(text(rows)));
	}

	private static String text(ListView rows) {
		return ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_ispraised)).getText().toString();
	}
}
