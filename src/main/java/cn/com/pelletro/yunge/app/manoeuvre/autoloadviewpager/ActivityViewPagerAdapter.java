/*
 * Supplies the pages of a recycling pager from a list of ActivityHomepagerBean tags, one image
 * page per tag. getView reuses a recycled page view through a ViewHolder kept in the view tag,
 * looks up the bean for the position, hands it to the shared MyTabPagerIndicator, loads the tag
 * image and wires a click that opens HomePagerByTagAndTypeActivity with the bean and the current
 * city text. getPageTitle builds tab labels from the same list and falls back to a fixed label
 * when the list is empty.
 */
package cn.com.pelletro.yunge.app.manoeuvre.autoloadviewpager;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.manoeuvre.HomePagerByTagAndTypeActivity;
import cn.com.pelletro.yunge.app.manoeuvre.bean.ActivityHomepagerBean;
import cn.com.pelletro.yunge.app.manoeuvre.request.MyTabPagerIndicator;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.jakewharton.salvage.RecyclingPagerAdapter;

import java.util.List;

/**
 * 首页ViewPager适配器
 */
public class ActivityViewPagerAdapter extends RecyclingPagerAdapter {

    private final Activity context;
    private final List<ActivityHomepagerBean> activityHomepagerBeanslist;
    /**
     * Read only when a page is clicked, so the city sent along is whatever this label shows at
     * that moment, not at binding time.
     */
    private final TextView tv_local_address;
    /**
     * Receives the bean of every page bound in getView, so it holds the bean of whichever page
     * getView bound last.
     */
    private MyTabPagerIndicator tpi_indicator = null;

    public ActivityViewPagerAdapter(List<ActivityHomepagerBean> activityHomepagerBeanslist, Activity context, TextView tv_local_address,
                                    MyTabPagerIndicator tpiIndicator) {
        this.context = context;
        this.activityHomepagerBeanslist = activityHomepagerBeanslist;
        this.tv_local_address = tv_local_address;
        this.tpi_indicator = tpiIndicator;
    }

    @Override
    public int getCount() {
        return activityHomepagerBeanslist.size();
    }

    /**
     * 通过传入position,取到对应的ActivityHomePagerBean对象
     */
    public ActivityHomepagerBean getItemAtPosition(final int position) {
        if (activityHomepagerBeanslist != null && activityHomepagerBeanslist.size() != 0){
            // Wraps the position with modulo, so with 3 beans position 4 maps to index 1; a null
            // or empty list yields a fresh bean whose getters return empty strings and id "0".
            return activityHomepagerBeanslist.get(position % activityHomepagerBeanslist.size());
        }else {
            return new ActivityHomepagerBean();
        }

    }

    /**
     * 创建或复用条目View并绑定数据
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder viewHolder = null;
        // First use inflates the layout and caches the ImageView in a ViewHolder stored as the
        // view tag; a recycled view gets its holder back from the tag and skips another
        // findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_viewpager, null);
            viewHolder.iv_viewpager = (ImageView) convertView.findViewById(R.id.iv_viewpager);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Kept final so the click listener below can capture it; it is also handed to the
        // indicator, whose tab statistic then uses this bean's tag name.
        final ActivityHomepagerBean activityHomepagerBean = getItemAtPosition(position);
        //加载数据
        this.tpi_indicator.InitCount(activityHomepagerBean);
        // Shows the placeholder drawable until the image loads; a missing URL reaches the loader
        // as an empty string through the bean getter.
        MyImageLoader.loadImage(context, activityHomepagerBean.getTagImageUrl(), R.drawable.empty_manoeuvre2, viewHolder.iv_viewpager, 0);
        // A new listener replaces the one set for the view's previous position, so a recycled view
        // opens the bean of its current page.
        viewHolder.iv_viewpager.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, HomePagerByTagAndTypeActivity.class);
                intent.putExtra("activityHomepagerBean", activityHomepagerBean);
                intent.putExtra("currentCity", tv_local_address.getText().toString());
                context.startActivity(intent);
                // Reported after startActivity, with the event name formed as "AC_IN_" followed by
                // the tag name.
                StatisticHelper.getInst().reportNow("AC_IN_"+activityHomepagerBean.getTagName());
            }
        });
        return convertView;
    }

   /**
    * Holds the single child that is looked up once per inflated page view.
    */
   class ViewHolder{
       public ImageView iv_viewpager;
   }

    @Override
    public CharSequence getPageTitle(int position) {
        // Checks the list directly instead of relying on getItemAtPosition's fallback, so an empty
        // list gives "全部" rather than an empty tag name.
        if (activityHomepagerBeanslist != null &&  activityHomepagerBeanslist.size() != 0) {
         return getItemAtPosition(position).getTagName();
        } else {
            return "全部";
        }
    }
}
