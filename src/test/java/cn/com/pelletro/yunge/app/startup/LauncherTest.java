/*
 * Checks the launcher entry of the manifest. It asks the package manager for the app's launch
 * intent, asserts that the intent names MainActivity, and then starts that activity with the
 * intent to confirm that the home screen renders the app's title text.
 */
package cn.com.pelletro.yunge.app.startup;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.pelletro.yunge.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	@After
	public void awaitRequests() throws Exception {
		TestServer.settle();
	}

	/** The launcher of the manifest opens the home screen. */
	@Test
	public void launcherOpensHomeScreen() throws Exception {
		TestServer.start();
		// Resolved from the manifest, so a wrong launcher intent filter fails here, before the
		// activity is built.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		assertTrue(TestServer.texts(activity.getWindow().getDecorView()).contains("云歌"));
	}
}
