/*
 * Builds the home screen: the drawer menu, a pager of tag pages with its tab indicator, and an ad
 * banner. It then loads the tags and ads from the server and checks for an app update. The
 * adapters are given the very lists that load fills, so filling a list and calling
 * notifyDataSetChanged is what puts the data on screen.
 */
package cn.com.pelletro.yunge.app.startup;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.demandsongs.requestnetwork.BaseRequest;
import cn.com.pelletro.yunge.app.home.autoad.ReserverFragmentAdvertImagePagerAdapter;
import cn.com.pelletro.yunge.app.home.bean.ReserverFragmentADBean;
import cn.com.pelletro.yunge.app.homepager.request.ListRequest;
import cn.com.pelletro.yunge.app.manoeuvre.autoloadviewpager.ActivityViewPagerAdapter;
import cn.com.pelletro.yunge.app.manoeuvre.bean.ActivityHomepagerBean;
import cn.com.pelletro.yunge.app.manoeuvre.request.MyTabPagerIndicator;
import cn.com.pelletro.yunge.app.menu.MenuLayout;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.view.MyDrawLayout;
import cn.com.pelletro.yunge.view.updatedialog.UmUpdateActiivty;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页: the ad banner, the tag pages with their tabs and the city, the drawer menu, and the update check.
 */
public class MainActivity extends BaseActivity {
	private final List<ActivityHomepagerBean> tags = new ArrayList<ActivityHomepagerBean>();
	private final List<ReserverFragmentADBean> ads = new ArrayList<ReserverFragmentADBean>();
	private MyTabPagerIndicator tpi_indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initMenu();
		// Assigned before load runs, because both load callbacks call
		// tpi_indicator.notifyDataSetChanged.
		tpi_indicator = (MyTabPagerIndicator) findViewById(R.id.tpi_indicator);
		ViewPager mvp_activity = (ViewPager) findViewById(R.id.mvp_activity);
		ActivityViewPagerAdapter tagAdapter = new ActivityViewPagerAdapter(tags, this,
				(TextView) findViewById(R.id.tv_local_address), tpi_indicator);
		mvp_activity.setAdapter(tagAdapter);
		tpi_indicator.setViewPager(mvp_activity);
		ReserverFragmentAdvertImagePagerAdapter adAdapter = new ReserverFragmentAdvertImagePagerAdapter(this, ads);
		((ViewPager) findViewById(R.id.vp_ad)).setAdapter(adAdapter);
		// Both lists start empty, so the pages and the banner show nothing until their request
		// succeeds.
		load("tag/get.json", ActivityHomepagerBean.class, tags, tagAdapter);
		load("ad/get.json", ReserverFragmentADBean.class, ads, adAdapter);
		checkUpdate();
	}

	private void initMenu() {
		final MyDrawLayout dl_main = (MyDrawLayout) findViewById(R.id.dl_main);
		final MenuLayout ml_menu = (MenuLayout) findViewById(R.id.ml_menu);
		ml_menu.setDrawerLayout(dl_main);
		dl_main.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerOpened(View drawerView) {
				// Both MenuLayout calls run on every open; on close only the close call runs.
				ml_menu.setOpen();
				ml_menu.setDrawOpenLisetener();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				ml_menu.setDrawCloseLisetener();
			}
		});
		findViewById(R.id.tv_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer opens from the start edge, which is the left in left-to-right
				// layouts.
				dl_main.openDrawer(Gravity.START);
			}
		});
	}

	/** 从服务器取列表, 放进list后刷新页面 */
	private <T> void load(String path, Class<T> beanClass, final List<T> list, final PagerAdapter adapter) {
		new ListRequest<T>(Constants.hostUrlCloud + path, new HashMap<String, String>(), beanClass)
				.start(new BaseRequest.RequestCallBack() {
					@Override
					public void onLoaderFinish(Map<String, ?> map) {
						// Clearing first makes each result replace the list rather than add to it.
						list.clear();
						list.addAll((List<T>) map.get("data"));
						adapter.notifyDataSetChanged();
						// Runs for the ad load too, since load does not tell the two apart.
						tpi_indicator.notifyDataSetChanged();
					}

					// On failure nothing happens: the list keeps what it had and no message is
					// shown.
					@Override
					public void onLoaderFail() {
					}
				});
	}

	/** 有新版本时显示更新对话框 */
	private void checkUpdate() {
		// Auto popup is off, so the listener below is the only place a dialog is shown.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int status, UpdateResponse response) {
				// Shows the dialog only when an update exists and the screen is not closing, so no
				// dialog opens on a finishing activity.
				if (status == UpdateStatus.Yes && !isFinishing()) {
					new UmUpdateActiivty(MainActivity.this).showUpdateDialog(response);
				}
			}
		});
		// Starts the check; the answer comes back through the listener.
		UmengUpdateAgent.update(this);
	}
}
