/*
 * Binds SponsorBean items to item_personal_sponor rows that show the sponsor's image and name,
 * using the same view ids as the singer rows. getCount, getItem and getView all read the one list
 * reference, which the constructor sets and setList replaces before asking the view to redraw.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.homepager.HtmlToMainActivityUtil;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean.SponsorBean;

import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class PersonalSponsorListAdapter extends BaseAdapter {
    private Context context;
    private List<SponsorBean> sponsorBeanList = new ArrayList<>();


    public PersonalSponsorListAdapter(Context context, List<SponsorBean> sponsorBeanList) {
        this.context = context;
        this.sponsorBeanList = sponsorBeanList;
    }

    @Override
    public int getCount() {
        return sponsorBeanList.size();
    }

    @Override
    public SponsorBean getItem(int position) {

        // An empty list returns a new SponsorBean so that getView still has something to bind.
        // Otherwise the modulo keeps any position in range, so position 5 with 2 sponsors reads
        // index 1.
        return sponsorBeanList.size() != 0 ? sponsorBeanList.get(position % sponsorBeanList.size()) : new SponsorBean();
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
        // Only fresh rows are inflated and have their two views looked up; recycled rows take the
        // holder from the tag. Both views are set for every item.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_personal_sponor, null);
            viewHolder.iv_singer_image = (ImageView) convertView.findViewById(R.id.iv_singer_image);
            viewHolder.tv_singer_name = (TextView) convertView.findViewById(R.id.tv_singer_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SponsorBean sponsorBean = getItem(position);
        // The sponsor image is loaded into the view found by the id iv_singer_image in this
        // layout, with profile_head_avatar as the default image.
        MyImageLoader.loadImage(context, sponsorBean.getSponsorImageUrl(), R.drawable.profile_head_avatar, viewHolder.iv_singer_image, 2);
        viewHolder.tv_singer_name.setText(sponsorBean.getSponsorName());
        return convertView;
    }

    public void toH5(ActivityBean activityBean) {
        HtmlToMainActivityUtil.toMainWebActivity(context, activityBean);
    }


    class ViewHolder {
        public ImageView iv_singer_image;
        public TextView tv_singer_name;
    }

    //更新list
    public void setList(List<SponsorBean> sponsorBeanList) {
        // The list is kept by reference, and a null list would make the next getCount throw, so
        // callers pass an empty list when there are no sponsors.
        this.sponsorBeanList = sponsorBeanList;
        notifyDataSetChanged();
    }
}
