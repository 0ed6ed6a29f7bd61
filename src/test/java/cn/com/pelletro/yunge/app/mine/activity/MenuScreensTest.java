/*
 * Builds each of five menu screens in turn and checks the text of its tv_title view. The screens
 * and titles arrays are paired by index, so an entry added to one needs its partner at the same
 * position in the other.
 */
package cn.com.pelletro.yunge.app.mine.activity;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** The menu's other screens (and the info editor) open with their titles. */
	@Test
	public void screensShowTheirTitles() {
		Class<?>[] screens = {MyRoomActivity.class, MyRecordXin.class, AutographActivity.class, SettingActivity.class, InfoEditorActivity.class};
		String[] titles = {"我的房间", "我的录音", "纪念册", "设置", "编辑信息"};
		for (int i = 0; i < screens.length; i++) {
			// asSubclass lets the Class<?> entries pass to buildActivity as Activity types, and
			// throws if an entry is not an Activity.
			Activity activity = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
			assertEquals(titles[i], ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		}
	}
}
