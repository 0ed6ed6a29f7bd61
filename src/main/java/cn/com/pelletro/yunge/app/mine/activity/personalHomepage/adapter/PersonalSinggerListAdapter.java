/*
 * Binds MusicSingerBean items to item_personal_singer rows, each showing the musician's image and
 * name. The list given to the constructor or to setList is held by reference and is read directly
 * by getCount, getItem and getView. setList swaps that list and triggers a redraw.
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
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.bean.MusicSingerBean;

import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class PersonalSinggerListAdapter extends BaseAdapter {
    private Context context;
    private List<MusicSingerBean> activityByTypeList = new ArrayList<>();


    public PersonalSinggerListAdapter(Context context, List<MusicSingerBean> activityByTypeList) {
        this.context = context;
        this.activityByTypeList = activityByTypeList;
    }

    @Override
    public int getCount() {
        return activityByTypeList.size();
    }

    @Override
    public MusicSingerBean getItem(int position) {

        // Positions inside the list read their own item, and the modulo only wraps positions past
        // the end, so position 5 over 2 singers reads index 1. An empty list gives a blank
        // MusicSingerBean rather than an exception.
        return activityByTypeList.size() != 0 ? activityByTypeList.get(position % activityByTypeList.size()) : new MusicSingerBean();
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
        // Child views are looked up once per inflated row and cached in the tag. Both views are
        // set again for every item, so recycled rows show no stale data.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_personal_singer, null);
            viewHolder.iv_singer_image = (ImageView) convertView.findViewById(R.id.iv_singer_image);
            viewHolder.tv_singer_name = (TextView) convertView.findViewById(R.id.tv_singer_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MusicSingerBean activityBean = getItem(position);
        // profile_head_avatar is passed as the default image for the singer picture.
        MyImageLoader.loadImage(context, activityBean.getMusicianImageUrl(), R.drawable.profile_head_avatar, viewHolder.iv_singer_image, 2);
        viewHolder.tv_singer_name.setText(activityBean.getMusicianName());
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
    public void setList(List<MusicSingerBean> activityByTypeList) {
        // Holds the caller's list itself, so changes the caller later makes to it appear on the
        // next redraw. A null list would make the next getCount throw.
        this.activityByTypeList = activityByTypeList;
        notifyDataSetChanged();
    }

}
