/*
 * Checks the share flow of an event web page. A bean with a share title and links is handed to
 * NomalWebActivity, and the share button shows a popup of targets. Picking one target starts a
 * chooser that wraps a send intent. The popup is found through the application shadow, and the
 * chooser through the page's started-activity queue.
 */
package cn.com.pelletro.yunge.app.manoeuvre;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.homepager.activityweb.NomalWebActivity;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharePopUpWindowTest {
	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** Sharing an event page shows the targets; a target hands title, text and link to the share chooser. */
	@Test
	public void targetHandsEventToChooser() throws Exception {
		TestServer.start();
		TestServer.login("lina", "lina123");
		ActivityBean bean = new ActivityBean();
		bean.setActivityId("1");
		// The html URL and the share URL differ only by a query parameter, so the text assertion
		// can tell which one was shared.
		bean.setHtmlUrl(TestServer.host() + "/pages/activity.html?id=1");
		bean.setShareUrl(TestServer.host() + "/pages/activity.html?id=1&from=share");
		bean.setShareTitle("快来看「周末狂欢夜」");
		Activity page = Robolectric.buildActivity(NomalWebActivity.class, new Intent()
				.putExtra("activityBean", bean).putExtra("showUrl", bean.getHtmlUrl())).setup().get();
		// pushEntryToHistory makes the page URL the web view's current entry before sharing
		// starts.
		shadowOf((android.webkit.WebView) page.findViewById(R.id.normal_webview)).pushEntryToHistory(bean.getHtmlUrl());

		page.findViewById(R.id.ib_share).performClick();
		// getLatestPopupWindow returns the last popup shown anywhere in the application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		assertTrue(TestServer.texts(popup.getContentView()).contains("微信好友\n朋友圈\nQQ\n新浪微博\n"));
		popup.getContentView().findViewById(R.id.tv_share_moments).performClick();
		// Picking a target closes the popup before the chooser is started.
		assertFalse(popup.isShowing());

		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the share title, a newline, and the share URL, not the html URL.
		assertEquals(bean.getShareTitle() + "\n" + bean.getShareUrl(), send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
