/*
 * PagerAdapter that builds one image page per ActivityHomepagerBean, where a tap opens
 * HomePagerByTagAndTypeActivity with the bean and the current city text. instantiateItem inflates
 * a fresh page and adds it to the container, the returned view itself is the page key that
 * isViewFromObject checks, and destroyItem removes it again. Titles come from the same list, with
 * a fixed fallback label.
 */
package cn.com.pelletro.yunge.app.manoeuvre.request;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.manoeuvre.HomePagerByTagAndTypeActivity;
import cn.com.pelletro.yunge.app.manoeuvre.bean.ActivityHomepagerBean;

import java.util.List;

public class MypagerAdapter extends PagerAdapter {

    private Activity context;
    private List<ActivityHomepagerBean> activityHomepagerBeanslist;
    private TextView tv_local_address;

    public MypagerAdapter(List<ActivityHomepagerBean> activityHomepagerBeanslist, Activity context, TextView tv_local_address) {
        this.context = context;
        this.activityHomepagerBeanslist = activityHomepagerBeanslist;
        this.tv_local_address = tv_local_address;
    }

    @Override
    public int getCount() {
        return activityHomepagerBeanslist.size();
    }

    /**
     * A position at or past the list size, such as 3 on a 3-item list, yields a new empty bean.
     */
    public ActivityHomepagerBean getItemAtPosition(final int position) {
        //当传入list为null或者position超出list大小，返回new ActivityHomepagerBean()
        if (activityHomepagerBeanslist != null && activityHomepagerBeanslist.size() > position) {
            return activityHomepagerBeanslist.get(position);
        } else {
            return new ActivityHomepagerBean();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // No recycling here: each call inflates a new view, which destroyItem later discards.
        final View convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_viewpager, null);
        final ImageView iv_viewpager = (ImageView) convertView.findViewById(R.id.iv_viewpager);
        final ActivityHomepagerBean activityHomepagerBean = getItemAtPosition(position);
        // Unlike the recycling adapter, no placeholder drawable is passed to the loader.
        MyImageLoader.loadImage(context, activityHomepagerBean.getTagImageUrl(), iv_viewpager,
                3);
        iv_viewpager.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, HomePagerByTagAndTypeActivity.class);
                intent.putExtra("activityHomepagerBean", activityHomepagerBean);
                // The city is read from the shared label at click time.
                intent.putExtra("currentCity", tv_local_address.getText().toString());
                context.startActivity(intent);
            }
        });
        ((ViewPager) container).addView(convertView);
        // Returning the view itself as the key is what lets isViewFromObject use a plain identity
        // check.
        return convertView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem added, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Also rejects negative positions, returning "全部" for those and for any index past the end
        // of the list.
        if (activityHomepagerBeanslist != null && activityHomepagerBeanslist.size() > position && position >= 0) {
            return activityHomepagerBeanslist.get(position).getTagName();
        } else {
            return "全部";
        }
    }
}
