/*
 * Checks LoginActivity's three outcomes. A correct account finishes the screen with RESULT_OK and
 * stores the login state and the user. A wrong password shows the server's message and leaves the
 * screen open. An empty field is refused on the spot. Each test fills both fields and clicks the
 * login button through login, on a fresh activity that setUp builds after the server starts.
 */
package cn.com.pelletro.yunge.app.mine.activity;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.TestServer;
import cn.com.pelletro.yunge.app.mine.userutil.UserInfoUtil;
import cn.com.pelletro.yunge.app.util.Constants;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private LoginActivity activity;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	private void login(String account, String password) {
		((EditText) activity.findViewById(R.id.et_account)).setText(account);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		activity.findViewById(R.id.tv_login).performClick();
	}

	/** A seed user logs in; the token and the user are stored and the screen answers RESULT_OK. */
	@Test
	public void loginStoresTokenAndUser() throws Exception {
		login("lina", "lina123");
		// The activity finishes only after the reply is handled, so the test polls isFinishing.
		TestServer.waitFor(() -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(Constants.getLoginState());
		assertEquals("丽娜", UserInfoUtil.getUserBean().getNickName());
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		login("lina", "nope");
		// The toast appears only once the error reply is handled; until then getLatestToast is
		// null.
		TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(Constants.getLoginState());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void emptyFieldIsRefusedWithoutRequest() {
		// No wait follows, so the refusal toast must already be shown when the click returns,
		// before any request.
		login("lina", "");
		assertEquals(activity.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
