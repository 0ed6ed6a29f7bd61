/*
 * Checks MainActivity's side menu before and after login. openMenu builds the activity once,
 * reuses it afterwards, and clicks the menu button. settle then advances the main looper and calls
 * computeScroll on the drawer, so the slide finishes without any drawing. tap clicks the user
 * header for a negative row, or a list row otherwise, then reads the class of the activity that
 * was started. This lets each assertion check what a row opens in each login state.
 */
package cn.com.pelletro.yunge.app.menu;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.homepager.myactivity.MyActivity;
import cn.com.pelletro.yunge.app.mine.activity.LoginActivity;
import cn.com.pelletro.yunge.app.mine.activity.MyMessageActivity;
import cn.com.pelletro.yunge.app.mine.activity.SettingActivity;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.PersonalHomePagerActiivty;
import cn.com.pelletro.yunge.app.startup.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuLayoutTest {
	/**
	 * Created lazily by openMenu and kept for the whole test, so a login made in between is seen
	 * by the same screen.
	 */
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
	}

	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** Opens the drawer with the menu button, as the user does. */
	private void openMenu() {
		if (activity == null) {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		activity.findViewById(R.id.tv_menu).performClick();
		settle();
	}

	/** Lets the drawer slide open or closed (it moves while it is drawn). */
	private void settle() {
		// Three rounds of 300 ms give 900 ms of looper time. Each computeScroll call steps the
		// drawer's scroller once.
		for (int i = 0; i < 3; i++) {
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			activity.findViewById(R.id.dl_main).computeScroll();
		}
	}

	/** Taps a view of the menu and answers the screen it opened. */
	private String tap(int row) {
		ListView list = activity.findViewById(R.id.lv_menu_list);
		// Any negative row stands for the user header, not a list position.
		if (row < 0) {
			activity.findViewById(R.id.rl_user_click).performClick();
		} else {
			// performItemClick needs a row view, so a freshly built one is passed, with row as
			// both position and id.
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
		settle();
		// Takes the next started intent off the queue, so each tap is checked against only what it
		// opened.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private String userName() {
		return ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString();
	}

	/** Logged out the header and the rows lead to login, settings opens; logged in they open their screens. */
	@Test
	public void menuFollowsLoginState() throws Exception {
		openMenu();
		assertEquals("登录/注册", userName());
		// Logged out, the header and row 0 both lead to login, while row 6, settings, opens
		// without login.
		assertEquals(LoginActivity.class.getName(), tap(-1));
		assertEquals(LoginActivity.class.getName(), tap(0));
		assertEquals(SettingActivity.class.getName(), tap(6));

		TestServer.login("lina", "lina123");
		// Logging in does not change the header at once; the name appears only after the menu is
		// opened again.
		assertEquals("登录/注册", userName());
		openMenu();
		assertEquals("丽娜", userName());
		assertEquals(PersonalHomePagerActiivty.class.getName(), tap(-1));
		assertEquals(MyActivity.class.getName(), tap(0));
		assertEquals(MyMessageActivity.class.getName(), tap(4));
	}

	/** setHasMyNewMessage marks the messages row while logged in. */
	@Test
	public void newMessageMarksMessagesRow() throws Exception {
		TestServer.login("lina", "lina123");
		openMenu();
		MenuLayout menu = activity.findViewById(R.id.ml_menu);
		ListView list = activity.findViewById(R.id.lv_menu_list);
		menu.setHasMyNewMessage(true);
		// Row 4 is the messages row and shows the v_menu_new mark; row 3 is built the same way and
		// stays without it.
		assertEquals(android.view.View.VISIBLE, list.getAdapter().getView(4, null, list).findViewById(R.id.v_menu_new).getVisibility());
		assertEquals(android.view.View.GONE, list.getAdapter().getView(3, null, list).findViewById(R.id.v_menu_new).getVisibility());
	}
}
