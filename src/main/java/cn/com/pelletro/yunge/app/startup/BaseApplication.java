/*
 * Keeps the app-wide instance and starts CoyoteSystem and EMChat once at launch. It also tracks
 * the running activities that BaseActivity adds and removes, so exitObjectActivity can finish
 * every open screen of a class.
 */
package cn.com.pelletro.yunge.app.startup;

import android.app.Activity;
import android.app.Application;

import com.coyotelib.core.sys.CoyoteSystem;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
	private static BaseApplication instance;

	/** 正在运行的界面 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CoyoteSystem.init(this);
		com.easemob.chat.EMChat.getInstance().init(this);
	}

	void addActivity(Activity activity) {
		activities.add(activity);
	}

	void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭这个类的所有界面 */
	public void exitObjectActivity(Class<?> cls) {
		// Loops over a copy, so the list can change while screens finish.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Exact class match: a subclass of cls is not finished.
			if (activity.getClass() == cls) {
				activity.finish();
			}
		}
	}
}
