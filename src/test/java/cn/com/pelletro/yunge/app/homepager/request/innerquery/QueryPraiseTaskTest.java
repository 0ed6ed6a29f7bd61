/*
 * Drives the like flow end to end against the local test server. It opens one tag's event list,
 * starts the first event's page from a row tap, and clicks that page's like button. It then polls
 * the icon's drawable level, the row's count text and the server's stored activity record. The
 * helpers openTag, rows, likeOfFirst and text all use adapter position 1, because position 0 is
 * the list's header. Likes live on the server between steps, so logging in as another user and
 * reopening screens shows whether a like is kept per user.
 */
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
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.PersonalHomePagerActiivty;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.PersonalHomepageTest;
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

	/** A like on the event page toggles the user's like on the server; the icon and the list row's count follow;
	 * the tag list after a pull-down and the own home page open the event liked, another user's list not. */
	@Test
	public void likeTogglesAndUpdatesListRow() throws Exception {
		YungeServer server = TestServer.start();
		// Empties the first activity's likedBy array so the test always starts unliked, whatever
		// the seed held; the level 0 assertion below depends on it.
		server.list("activities").getJSONObject(0).getJSONArray("likedBy").clear();
		TestServer.login("lina", "lina123");
		Activity list = openTag();
		ListView rows = rows(list);
		ImageView like = likeOfFirst(list);
		// Throughout this test drawable level 0 means not liked and 1 means liked.
		assertEquals(0, like.getDrawable().getLevel());
		like.performClick();
		// The click returns before the server answers, so the test polls instead of asserting at
		// once.
		TestServer.waitFor(() -> like.getDrawable().getLevel() == 1);
		// One like raises the count to 7; unliking later brings it back to 6. The row is rebuilt
		// by getView on every poll, so the new count must already be in the adapter's data.
		TestServer.waitFor(() -> "7".equals(text(rows)));
		// Checks that the count stored on the server moved, not just the count shown on screen.
		assertEquals("7", server.list("activities").getJSONObject(0).getString("activityPraiseCount"));

		// Pull-down reloads from the server, so the level read next comes from server state, not
		// from the earlier in-memory update.
		TestServer.pullDown((MyRefreshListView) list.findViewById(R.id.mrlv_activity_type));
		TestServer.settle();
		assertEquals(1, likeOfFirst(list).getDrawable().getLevel());
		// Another user sees level 0 for the same event, so the like belongs to one user, not to
		// the event.
		TestServer.login("wang", "wang123");
		assertEquals(0, likeOfFirst(openTag()).getDrawable().getLevel());

		TestServer.login("lina", "lina123");
		PersonalHomePagerActiivty home = Robolectric.buildActivity(PersonalHomePagerActiivty.class).setup().get();
		ListView events = PersonalHomepageTest.tab(home, 0).getRefreshableView();
		// 1 + 10 counts the header placeholder row plus the ten events of the first page.
		TestServer.waitFor(() -> events.getCount() == 1 + 10);
		// A row tap made too soon after the last one is ignored, so the test waits first.
		PersonalHomepageTest.waitClickable();
		// Child 1 is the first event after the placeholder row.
		events.getChildAt(1).findViewById(R.id.ll_homepager_item).performClick();
		ImageView homeLike = Robolectric.buildActivity(NomalWebActivity.class, shadowOf(home).getNextStartedActivity())
				.setup().get().findViewById(R.id.ib_like);
		assertEquals(1, homeLike.getDrawable().getLevel());
		homeLike.performClick();
		TestServer.waitFor(() -> homeLike.getDrawable().getLevel() == 0);
		assertEquals("6", server.list("activities").getJSONObject(0).getString("activityPraiseCount"));
		// The tag list opened at the start is still alive, and its row drops to 6, so a change
		// made on another screen reaches it.
		TestServer.waitFor(() -> "6".equals(text(rows)));
	}

	/** The events of the tag 演唱会, loaded. */
	private static Activity openTag() throws Exception {
		// The tag travels as the activityHomepagerBean extra, with only its tag name set.
		ActivityHomepagerBean tag = new ActivityHomepagerBean();
		tag.setTagName("演唱会");
		Activity list = Robolectric.buildActivity(HomePagerByTagAndTypeActivity.class,
				new android.content.Intent().putExtra("activityHomepagerBean", tag)).setup().get();
		// A count above 1 means at least one event has arrived beyond the header row.
		TestServer.waitFor(() -> rows(list).getAdapter().getCount() > 1);
		return list;
	}

	private static ListView rows(Activity list) {
		// The refresh view wraps the plain ListView that owns the adapter and the header.
		return ((MyRefreshListView) list.findViewById(R.id.mrlv_activity_type)).getRefreshableView();
	}

	/** Taps the list's first event, opens its page and answers the page's like button. */
	private static ImageView likeOfFirst(Activity list) {
		// getView builds a fresh row for position 1 and clicks it. The web activity is then built
		// from the intent that the click queued on the list's shadow.
		rows(list).getAdapter().getView(1, null, rows(list)).performClick();
		return Robolectric.buildActivity(NomalWebActivity.class, shadowOf(list).getNextStartedActivity()).setup().get().findViewById(R.id.ib_like);
	}

	private static String text(ListView rows) {
		// tv_ispraised on a freshly built row 1 holds the like count that the assertions compare.
		return ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_ispraised)).getText().toString();
	}
}
