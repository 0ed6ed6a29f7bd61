/*
 * Binds ActivityBean items to item_personal_activity rows showing the theme, time, KTV name,
 * praise count, price and image. A row tap either hands the bean to RefreshUiInterface or opens a
 * web page through HtmlToMainActivityUtil. The type given to the constructor only chooses which
 * statistics key a tap reports. The praise-count receiver writes into the same list the rows read
 * from, so a count change broadcast from elsewhere updates the matching row without a reload.
 * setList swaps the whole list, and the receiver then searches the new one.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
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
import cn.com.pelletro.yunge.app.mine.UserInfo;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.StatisticHelper;

import com.coyotelib.core.setting.ISettingService;
import com.coyotelib.core.sys.CoyoteSystem;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter lists activity items. It keeps the praise counts in step by listening for a
 * count-change broadcast, which it registers on the passed context while being constructed and
 * its fragment unregisters when its view goes.
 */
public class PersonalAcyivityListAdapter extends BaseAdapter {
    private Context context;
    private List<ActivityBean> activityByTypeList = new ArrayList<>();
    private final ISettingService iss;
    private final String uuid;
    RefreshUiInterface refreshUiInterface;
    /**
     * A value of 0 reports MIPL on a tap and 1 reports OIPL; any other value reports nothing.
     */
    private int type;

    /**
     * Registers the broadcast receiver as a side effect, so each instance built must later get
     * exactly one unregistBroadCast call. The list passed in is kept by reference and is the one
     * the receiver updates.
     */
    public PersonalAcyivityListAdapter(Context context, List<ActivityBean> activityByTypeList,int type, RefreshUiInterface refreshUiInterface) {
        this.context = context;
        this.activityByTypeList = activityByTypeList;
        this.refreshUiInterface = refreshUiInterface;
        iss = (ISettingService) CoyoteSystem.getCurrent().getService(ISettingService.class);
        uuid = UserInfo.getUUID();
        this.type = type;
        registBroadCast();
    }

    @Override
    public int getCount() {
        return activityByTypeList.size();
    }

    @Override
    public ActivityBean getItem(int position) {

        // getCount returns the list size, so a position is normally already in range and the
        // modulo leaves it unchanged; only larger positions wrap, so position 4 over 3 items reads
        // index 1. An empty list yields a new blank ActivityBean instead of throwing.
        return activityByTypeList.size() != 0 ? activityByTypeList.get(position % activityByTypeList.size()) : new ActivityBean();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final long startTime = System.currentTimeMillis();
        Log.i("itemtime开始" + position, "加载开始");
        ViewHolder viewHolder;
        // Child views are inflated and looked up only for a fresh row. Recycled rows reuse the
        // ViewHolder kept in the tag, so initConvertViewData must set every field again or values
        // from the previous item would stay on screen.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_personal_activity, null);
            viewHolder.rl_item_layout = convertView.findViewById(R.id.rl_item_layout);
            viewHolder.ll_homepager_item = convertView.findViewById(R.id.ll_homepager_item);
            viewHolder.tv_activity_theme = (TextView) convertView.findViewById(R.id.tv_activity_theme);
            viewHolder.tv_activity_time = (TextView) convertView.findViewById(R.id.tv_activity_time);
            viewHolder.tv_activity_address = (TextView) convertView.findViewById(R.id.tv_activity_address);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_ispraised = (TextView) convertView.findViewById(R.id.tv_ispraised);
            viewHolder.iv_activiti_image = (ImageView) convertView.findViewById(R.id.iv_activiti_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ActivityBean activityBean = getItem(position);
        Log.i("itemtime初始化结束" + position, "" + (System.currentTimeMillis() - startTime));
        initConvertViewData(position, convertView, viewHolder, activityBean);
        Log.i("itemtime加载结束" + position, "" + (System.currentTimeMillis() - startTime));
        return convertView;
    }

    private void initConvertViewData( final int position, View convertView, ViewHolder viewHolder,final ActivityBean activityBean) {
        // getItem itself never returns null, but a null element stored in the list would reach
        // this point and leave the row unbound.
        if (activityBean != null) {
            viewHolder.tv_activity_theme.setText(activityBean.getActivityTheme());
            String time = activityBean.getActivityTime();
            try {
                // Drops the text up to and including the first 年 so that only the part after it is
                // shown. Empty strings and strings without 年 are shown unchanged.
                if(!TextUtils.isEmpty(time)&&time.contains("年")){

                    time = time.substring(time.indexOf("年")+1 );
                }
            } catch (Exception e) {

            }

            viewHolder.tv_activity_time.setText(time);
            viewHolder.tv_activity_address.setText(activityBean.getKTVName());
            // The count is held on the bean as a string, which is also the form the receiver
            // writes back.
            viewHolder.tv_ispraised.setText(activityBean.getActivityPraiseCount());


            // A zero price shows 免费 instead of an amount. Whole prices drop the decimal part, so
            // 12.0 shows as ¥12 and 12.5 shows as ¥12.5.
            if (activityBean.getPrice() == 0) {
                viewHolder.tv_price.setVisibility(View.VISIBLE);
                viewHolder.tv_price.setText("免费");
            } else {
                float price = activityBean.getPrice();
                if(price ==  (int)price) {
                    viewHolder.tv_price.setText("¥" + (int) activityBean.getPrice());
                }else{
                    viewHolder.tv_price.setText("¥" + activityBean.getPrice());
                }
                viewHolder.tv_price.setVisibility(View.VISIBLE);
            }
            MyImageLoader.loadImage(context, activityBean.getActivityImageUrl(), R.drawable.home_activity_default, viewHolder.iv_activiti_image);
            viewHolder.ll_homepager_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(type==0){
                        StatisticHelper.getInst().reportNow("MIPL");
                    }else if(type==1){
                        StatisticHelper.getInst().reportNow("OIPL");
                    }

                    // The statistic above is reported for every tap, but the navigation is gated.
                    // Constants.setLongUnClickAble takes the lock before either branch runs, so a
                    // fast second tap does nothing while isClickAble is false.
                    if (Constants.isClickAble()) {
                        Constants.setLongUnClickAble();
                        // The bean goes to refreshUiInterface only when the user is not logged in
                        // and the item has uidpass 1; in every other case the web page opens
                        // directly.
                        if (!Constants.getLoginState() && activityBean.getUidpass() == 1) {
                            refreshUiInterface.refreshUi(activityBean);
                        } else {
                            toH5(activityBean);
                        }
                    }
                }
            });
        }
    }

    public void toH5(ActivityBean activityBean) {
        HtmlToMainActivityUtil.toMainWebActivity(context, activityBean);
    }


    class ViewHolder {
        public View rl_item_layout;
        public TextView tv_price;
        public ImageView iv_activiti_image;
        public TextView tv_activity_theme;
        public TextView tv_activity_time;
        public TextView tv_activity_address;
        public TextView tv_ispraised;
        public View ll_homepager_item;
    }

    //更新list
    public void setList(List<ActivityBean> activityByTypeList) {
        // Replaces the reference, so later broadcasts update the new list and the old one is no
        // longer touched.
        this.activityByTypeList = activityByTypeList;
        notifyDataSetChanged();
    }

    //注册点赞广播
    private void registBroadCast() {
        // Stores the receiver in the field that unregistBroadCast reads, so this must run before
        // that is called.
        activityBroadCast = new ActivityBroadCast();
        IntentFilter intentFilter = new IntentFilter("cn.com.pelletro.yunge.app.homepager.bean.activityBeanCountChange");
        context.registerReceiver(activityBroadCast, intentFilter);
    }

    //注销点赞广播, when the screen that registered it goes
    public void unregistBroadCast() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must be called once per adapter and on the same context used to
        // register it.
        context.unregisterReceiver(activityBroadCast);
    }

    private ActivityBroadCast activityBroadCast;

    //接收点赞广播
    class ActivityBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent != null && intent.getAction().equals("cn.com.pelletro.yunge.app.homepager.bean.activityBeanCountChange")) {
                    if (intent.hasExtra("activityBean")) {
                        ActivityBean activityBean = (ActivityBean) intent.getExtras().getSerializable("activityBean");
                        //获得到activityBean对象
                        if (activityBean != null) {
                            if (activityByTypeList != null && activityByTypeList.size() != 0) {
                                for (int i = 0; i < activityByTypeList.size(); i++) {
                                    // Matching uses ActivityBean.equals rather than identity, so
                                    // it depends on how that class defines equality between the
                                    // extra and the list element.
                                    if (activityByTypeList.get(i).equals(activityBean)) {
                                        // Copies the integer count into the string field the row
                                        // displays, then redraws and stops at the first match. If
                                        // no item matches, nothing changes.
                                        activityByTypeList.get(i).setActivityPraiseCount("" + activityBean.getActivityPraiseIntCount());
                                        notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Failures while reading the intent, such as a null action or an extra of another
                // type, are printed and otherwise ignored.
                e.printStackTrace();
            }

        }
    }
}
