/*
 * Exercises the home screen against the test server: the tag tabs and pages, the ad pager and the
 * update dialog. open waits until both pagers hold the server's data and lets the main looper run
 * for a second so the page layout settles, and currentPage then finds the visible page by its
 * scroll position. updateDialog starts a fresh MainActivity and waits for the update dialog. Each
 * call in newerVersionOffersUpdate is therefore a new start that sees the download state the
 * previous one left.
 */
package cn.com.pelletro.yunge.app.startup;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.homepager.activityweb.NomalWebActivity;
import cn.com.pelletro.yunge.app.manoeuvre.HomePagerByTagAndTypeActivity;
import cn.com.pelletro.yunge.app.manoeuvre.bean.ActivityHomepagerBean;
import cn.com.pelletro.yunge.view.updatedialog.UmUpdateActiivty;
import server.YungeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Set in setUp, so tests can change the server's update entry in server.data before any
	 * activity starts.
	 */
	private YungeServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.start();
	}

	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	private MainActivity open() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager tags = activity.findViewById(R.id.mvp_activity);
		ViewPager ads = activity.findViewById(R.id.vp_ad);
		// The server holds 4 tags and 2 ads. Checking both counts ensures that both requests have
		// answered before anything is tapped.
		TestServer.waitFor(() -> tags.getAdapter().getCount() == 4 && ads.getAdapter().getCount() == 2);
		// One second of looper time lets posted layout and page-scroll work run, so child
		// positions are final when currentPage reads them.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		return activity;
	}

	/** The page of the pager that is shown now. */
	private static View currentPage(ViewPager pager) {
		// computeScroll applies any scroll still in progress. The page whose left edge equals the
		// pager's scrollX is the one on screen; for example, with pages 480 wide, item 1 sits at
		// left 480 once the pager has scrolled to 480.
		pager.computeScroll();
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		// Thrown when no child lines up with the scroll position, as with an empty pager or one
		// still between pages.
		throw new AssertionError("no page shown");
	}

	/** The server's tags are tabs and pages; a tab shows its page, a page opens its events with the city. */
	@Test
	public void tagPageOpensItsEventList() throws Exception {
		MainActivity activity = open();
		// The indicator's first child holds one tab view per tag, in the server's order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tpi_indicator)).getChildAt(0);
		assertEquals("演唱会\n音乐会\n派对\n直播\n", TestServer.texts(tabs));
		tabs.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ViewPager pager = activity.findViewById(R.id.mvp_activity);
		assertEquals(1, pager.getCurrentItem());
		// The tap goes to iv_viewpager inside the page on screen. The started intent carries that
		// page's tag bean and the city shown in the header.
		currentPage(pager).findViewById(R.id.iv_viewpager).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomePagerByTagAndTypeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("音乐会", ((ActivityHomepagerBean) next.getSerializableExtra("activityHomepagerBean")).getTagName());
		assertEquals(((TextView) activity.findViewById(R.id.tv_local_address)).getText(), next.getStringExtra("currentCity"));
	}

	/** The ads come from the server; tapping one opens its web page. */
	@Test
	public void adOpensItsPage() throws Exception {
		MainActivity activity = open();
		currentPage((ViewPager) activity.findViewById(R.id.vp_ad)).findViewById(R.id.iv_reserve_image).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NomalWebActivity.class.getName(), next.getComponent().getClassName());
		// The expected URL is built from the host the test server runs on plus the ad's id.
		assertEquals(TestServer.host() + "/pages/ad.html?id=1", next.getStringExtra("showUrl"));
	}

	private UmUpdateActiivty updateDialog() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Each start checks for updates. The wait requires the latest dialog to be this type and
		// to be showing, so a dialog from an earlier start that was already dismissed does not
		// count.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UmUpdateActiivty
				&& ShadowDialog.getLatestDialog().isShowing());
		return (UmUpdateActiivty) ShadowDialog.getLatestDialog();
	}

	/** A newer version on the server shows the update dialog: later closes it, update downloads and opens the installer; the next start offers to install. */
	@Test
	public void newerVersionOffersUpdate() throws Exception {
		// Raising versionCode on the server is what makes the app see a newer version.
		server.data.getJSONObject("update").put("versionCode", 2);
		server.data.getJSONObject("update").put("version", "2.0");
		Dialog dialog = updateDialog();
		assertTrue(TestServer.texts(dialog.getWindow().getDecorView()).contains("最新版本:2.0"));
		// Cancel dismisses the dialog at once, with no further request.
		dialog.findViewById(R.id.umeng_update_id_cancel).performClick();
		assertFalse(dialog.isShowing());

		// A second start offers the update again. Its OK button reads as update because nothing
		// has been downloaded yet.
		dialog = updateDialog();
		assertEquals("更新", ((TextView) dialog.findViewById(R.id.umeng_update_id_ok)).getText());
		dialog.findViewById(R.id.umeng_update_id_ok).performClick();
		// This response only serves to compute where UmengUpdateAgent stores the file for version
		// "2.0", so the path can be compared with the installer intent's data.
		UpdateResponse version = new UpdateResponse();
		version.version = "2.0";
		Intent[] install = {null};
		// The installer is started from the application context, so the application's shadow is
		// polled. The one-element array lets the lambda keep the intent it found.
		TestServer.waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(Uri.fromFile(UmengUpdateAgent.downloadedFile(RuntimeEnvironment.getApplication(), version)), install[0].getData());

		// On the third start the file exists, so the button reads as install and reopens the
		// installer on the same file without downloading.
		dialog = updateDialog();
		assertEquals("安装", ((TextView) dialog.findViewById(R.id.umeng_update_id_ok)).getText());
		dialog.findViewById(R.id.umeng_update_id_ok).performClick();
		assertEquals(install[0].getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
	}
}
