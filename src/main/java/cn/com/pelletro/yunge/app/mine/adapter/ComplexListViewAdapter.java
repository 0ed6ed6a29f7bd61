/*
 * Binds a list of MyMessageBean to list rows that all use one inflated layout, and keeps each
 * row's child views in a ViewHolder stored in the row's tag so recycled rows skip the lookups.
 * getView first fills the push time and text, which every row shows. It then switches on
 * getLayoutType to show or hide the activity-detail and singer sections and fill whichever one is
 * shown. setList replaces the backing list and asks the list to redraw.
 */
package cn.com.pelletro.yunge.app.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.mine.bean.MyMessageBean;
import cn.com.pelletro.yunge.app.util.HTMLStrColorUtil;
import cn.com.pelletro.yunge.app.util.PushTimeToLasetTime;

import java.util.List;

public class ComplexListViewAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports zero rows and getItem hands out empty beans.
     */
    private List<MyMessageBean> infos;
    private Context             context;
    private static final int    TYPE_MAX_COUNT = 4;
    private int                 type;

    public ComplexListViewAdapter(Context context, List<MyMessageBean> list) {
        this.context = context;
        infos = list;
    }

    @Override
    public int getCount() {
        return infos != null ? infos.size() : 0;
    }

    @Override
    public MyMessageBean getItem(int position) {
        // A null list or a position past the end yields a fresh bean. Its type and showType are
        // both 0, so getLayoutType is 0 and the row renders as the plain layout with empty text.
        if (null != infos && position <= infos.size() - 1) {
            return infos.get(position);
        } else {
            return new MyMessageBean();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent, and the ListView attaches the returned view
            // itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message, null);
            viewHolder.ic_detail_layout = convertView.findViewById(R.id.ic_detail_layout);
            // 公共提示内容
            viewHolder.push_time = (TextView) convertView.findViewById(R.id.push_time);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

            // 活动点评提示布局
            viewHolder.tv_activity_name = (TextView) convertView.findViewById(R.id.tv_activity_name);
            viewHolder.tv_activity_time = (TextView) convertView.findViewById(R.id.tv_activity_time);
            viewHolder.tv_singger_name = (TextView) convertView.findViewById(R.id.tv_singger_name);
            viewHolder.iv_link_image = (ImageView) convertView.findViewById(R.id.iv_link_image);
            //歌手资料
            viewHolder.iv_singer_link_image = (ImageView) convertView.findViewById(R.id.iv_singer_link_image);
            viewHolder.ic_singer = convertView.findViewById(R.id.ic_singer);
            // The holder travels with the view, so when this view comes back as convertView,
            // getTag returns the same cached children.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyMessageBean myMessageBean = getItem(position);
        //提示时间
        viewHolder.push_time.setText(new PushTimeToLasetTime().getPushTimes(myMessageBean.getPushTime()));
        viewHolder.tv_title.setText(myMessageBean.getText());
        // Each branch sets the visibility of both optional sections, because a recycled row keeps
        // whatever visibility its last item gave it. A layout type outside 0–3 matches no case and
        // leaves both sections as they were.
        switch (myMessageBean.getLayoutType()) {
            case 0:
                viewHolder.ic_detail_layout.setVisibility(View.GONE);
                viewHolder.ic_singer.setVisibility(View.GONE);
                break;

            case 1:
                viewHolder.ic_detail_layout.setVisibility(View.GONE);
                viewHolder.ic_singer.setVisibility(View.GONE);
                String showText = myMessageBean.getText();
                // "立即观看" and ">>" are stripped only when "立即观看" is present, so a text holding only
                // ">>" keeps it. The link label is appended again below in its own colour.
                if (showText.contains("立即观看")) {
                    showText = showText.replace("立即观看", "");
                    showText = showText.replace(">>", "");
                }
                // Example: text "新歌 标题 立即观看>>" with urlTitle "标题" becomes "新歌  ", then red "标题",
                // then three &nbsp, then blue ">>立即观看".
                String urlTitle = myMessageBean.getUrlTitle();
                String newshowText = showText;
                // Removes every occurrence of the title from the body, so the title appears only
                // once, as the red fragment appended after the body.
                if (showText.contains(urlTitle)) {
                    newshowText = showText.replace(urlTitle, "");
                }
                String redUrlTitle = HTMLStrColorUtil.getString(myMessageBean.getUrlTitle(), "#CC0000");
                showText = newshowText + redUrlTitle + "&nbsp&nbsp&nbsp" + HTMLStrColorUtil.getString(">>立即观看", "#3742F9");
                // This replaces the plain text set above: the HTML colour fragments and &nbsp
                // entities are parsed by Html.fromHtml into styled text.
                viewHolder.tv_title.setText(Html.fromHtml(showText));
                break;
            case 2:
                viewHolder.ic_detail_layout.setVisibility(View.VISIBLE);
                viewHolder.ic_singer.setVisibility(View.GONE);
                // 活动点评
                MyImageLoader.loadImage(context, myMessageBean.getActivityImage(), R.drawable.ic_launcher_square, viewHolder.iv_link_image);
                viewHolder.tv_activity_time.setText(myMessageBean.getShowActivityTime());
                viewHolder.tv_activity_name.setText(myMessageBean.getActivityTitle());
                break;
            case 3:
                //歌手
                viewHolder.ic_detail_layout.setVisibility(View.GONE);
                viewHolder.ic_singer.setVisibility(View.VISIBLE);
                // The singer section reuses the bean's activityImage and activityTitle fields for
                // the portrait and the name.
                MyImageLoader.loadImage(context, myMessageBean.getActivityImage(), R.drawable.ic_launcher_square, viewHolder.iv_singer_link_image);
                viewHolder.tv_singger_name.setText(myMessageBean.getActivityTitle());
                break;
        }
        return convertView;
    }

    /**
     * Holds the children of both optional sections as well as the common ones. They are looked up
     * once per inflated row, whichever layout type that row first shows.
     */
    class ViewHolder {
        public TextView push_time;
        public TextView tv_title;       //公共内容,可以是链接
        //系统推送
        //活动点评
        public View ic_detail_layout;
        public ImageView iv_link_image;
        public TextView tv_activity_name;
        public TextView tv_activity_time;
        //演唱者界面
        public View ic_singer;
        public ImageView iv_singer_link_image;
        public TextView tv_singger_name;

    }

    /**
     * Keeps the given list reference as the new backing list. notifyDataSetChanged makes the
     * ListView call getCount and getView again.
     */
    public void setList(List<MyMessageBean> messageList) {
        this.infos = messageList;
        notifyDataSetChanged();
    }

}
