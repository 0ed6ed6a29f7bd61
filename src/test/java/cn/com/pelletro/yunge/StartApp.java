/*
 * Runs the app without a device: main runs the single test through JUnit, prints each failure's
 * trace and exits with 0 or 1. The test starts the local YungeServer and builds whichever Activity
 * the package's launch intent names. It then runs the main looper until both home pagers show
 * images loaded from the server, and prints the screen's visible texts. Last, it draws the window
 * into a bitmap and writes that bitmap out as a PNG.
 */
package cn.com.pelletro.yunge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the server stand-in, opens the launcher Activity under
 * Robolectric, prints the texts on its screen and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	public static void main(String[] args) {
		Result result = new JUnitCore().run(StartApp.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		TestServer.start();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup takes the activity through create, start, resume and its first layout, so the view
		// tree exists before it is searched.
		Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		View root = activity.getWindow().getDecorView();
		TestServer.waitFor(() -> imagesShown(root.findViewById(R.id.vp_ad), R.id.iv_reserve_image)
				&& imagesShown(root.findViewById(R.id.mvp_activity), R.id.iv_viewpager));
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		System.out.print(TestServer.texts(root));
		// The bitmap takes the decor view's laid-out size; the qualifiers above make it 360 by 640
		// dp at xhdpi, that is 720 by 1280 pixels.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		// the first draw starts the images' fade-in, which has ended a second later
		root.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: target/screen.png");
	}

	/** Whether the pager has pages and each one's image came from the server (not empty, not the placeholder). */
	private static boolean imagesShown(ViewGroup pager, int imageId) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			Drawable image = ((ImageView) pager.getChildAt(i).findViewById(imageId)).getDrawable();
			// A drawable made from a resource, such as the placeholder, reports that resource's
			// id; -1 means it was built some other way, here from the downloaded image.
			if (image == null || shadowOf(image).getCreatedFromResId() != -1) {
				return false;
			}
		}
		// Checked last, so a pager with no pages counts as not ready.
		return pager.getChildCount() > 0;
	}
}
