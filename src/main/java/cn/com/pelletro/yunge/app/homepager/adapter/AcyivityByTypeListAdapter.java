/*
 * Adapts a list of ActivityBean to rows showing theme, time, place, praise count, price and image.
 * The constructor registers a broadcast receiver, so a praise change sent from elsewhere is copied
 * onto the row with the same activityId. The owner must call unregisterReceiver on the same
 * context before that context goes away. A row tap either hands the bean to the RefreshUiInterface
 * or opens it through toH5.
 */
package cn.com.pelletro.yunge.app.homepager.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.catering.utils.RefreshUiInterface;
import cn.com.pelletro.yunge.app.homepager.HtmlToMainActivityUtil;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.util.Constants;

import java.util.List;

/**
 * 活动列表: a tapped row opens its activity, or goes to refreshUi when it needs a login first; the
 * praise-change broadcast updates the matching row.
 */
public class AcyivityByTypeListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Not final because setList replaces the whole list; the receiver reads this field, so it
	 * always searches the current list.
	 */
	private List<ActivityBean> activityList;
	private final RefreshUiInterface refreshUiInterface;

	public AcyivityByTypeListAdapter(Context context, List<ActivityBean> activityList, RefreshUiInterface refreshUiInterface) {
		this.context = context;
		this.activityList = activityList;
		this.refreshUiInterface = refreshUiInterface;
		// Field initializers run before this constructor body, so receiver is already built when
		// it is registered here.
		context.registerReceiver(receiver, new IntentFilter("cn.com.pelletro.yunge.app.homepager.bean.activityBeanCountChange"));
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ActivityBean changed = (ActivityBean) intent.getSerializableExtra("activityBean");
			// indexOf relies on ActivityBean.equals, which compares activityId only, so the
			// broadcast copy, a different object, still finds its row.
			int index = AcyivityByTypeListAdapter.this.activityList.indexOf(changed);
			if (index >= 0) {
				ActivityBean bean = AcyivityByTypeListAdapter.this.activityList.get(index);
				// Only the praise count and the user's praise flag are copied; every other field
				// of the row keeps the value from the list.
				bean.setActivityPraiseCount(changed.getActivityPraiseCount());
				bean.setPraise(changed.getPraise());
				notifyDataSetChanged();
			}
		}
	};

	/** The screen that made the adapter calls this as it goes. */
	public void unregisterReceiver() {
		context.unregisterReceiver(receiver);
	}

	public void setList(List<ActivityBean> activityList) {
		this.activityList = activityList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return activityList.size();
	}

	@Override
	public ActivityBean getItem(int position) {
		return activityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, so every text, image and click listener below is set on each
			// call; a reused view therefore keeps nothing from its earlier row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_type, parent, false);
		}
		final ActivityBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_activity_theme)).setText(bean.getActivityTheme());
		((TextView) convertView.findViewById(R.id.tv_activity_time)).setText(bean.getActivityTime());
		((TextView) convertView.findViewById(R.id.tv_activity_address)).setText(bean.getKTVName());
		((TextView) convertView.findViewById(R.id.tv_ispraised)).setText(bean.getActivityPraiseCount());
		// Price text: 0 shows as 免费, 30.0 as ¥30 because whole numbers drop the decimals, and 12.5
		// as ¥12.5.
		float price = bean.getPrice();
		((TextView) convertView.findViewById(R.id.tv_price)).setText(price == 0 ? "免费"
				: "¥" + (price == (int) price ? String.valueOf((int) price) : String.valueOf(price)));
		MyImageLoader.loadImage(context, bean.getActivityImageUrl(), R.drawable.empty_manoeuvre2,
				(ImageView) convertView.findViewById(R.id.iv_activiti_image));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out user tapping an activity with uidpass 1 is sent to the screen's
				// callback instead of the page; every other case opens it directly.
				if (!Constants.getLoginState() && bean.getUidpass() == 1) {
					refreshUiInterface.refreshUi(bean);
				} else {
					toH5(bean);
				}
			}
		});
		return convertView;
	}

	/** 打开活动: 网页或播放器 */
	public void toH5(ActivityBean activityBean) {
		HtmlToMainActivityUtil.toMainWebActivity(context, activityBean);
	}
}
