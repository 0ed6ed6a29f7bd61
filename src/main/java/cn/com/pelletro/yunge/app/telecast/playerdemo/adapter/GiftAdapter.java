/*
 * Fills a gift picker with prop cards that show a thumbnail, name, hot value and cb value, and
 * highlights one selected position. setCurrentPosition stores the selection in mPosition and
 * triggers a redraw. getView compares each row's position with it to choose the selected or the
 * normal background. setList replaces the props and refreshes.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.PropInfo;

import java.util.List;

public class GiftAdapter extends BaseAdapter {
    Context mContext;
    private List<PropInfo.Prop> mProps;
    /**
     * Starts at 0, so the first gift is highlighted until another one is chosen.
     */
    int mPosition = 0;

    public GiftAdapter(Context context, List<PropInfo.Prop> props) {
        mContext = context;
        mProps = props;
    }

    /**
     * 为自定义的数据适配器中当前选中的数据项设置一个值 如：当前选中的项 以便让getView方法调用时改变选中项的背景
     * @param position
     */
    public void setCurrentPosition(int position){
        mPosition = position;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mProps == null ? 0 : mProps.size();
    }

    @Override
    public PropInfo.Prop getItem(int position) {
        PropInfo.Prop prop;
        // Positions wrap modulo the size; with no props, a blank Prop is built with propInfo.new
        // Prop(), because Prop is an inner class that needs a PropInfo instance.
        if (mProps != null && mProps.size()!= 0) {
            prop = mProps.get(position % mProps.size());
        }else{
            PropInfo propInfo = new PropInfo();
            prop = propInfo.new Prop();
        }
        return prop;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        /**
         * 如果布局为空，则加载布局convertView，并获得到对应控件，并存储到holder中，并设置holder为convertView的标签
         * 如果布局不为空，则摘取出holder标签
         */
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_gift, null);
            holder = new ViewHolder();
            holder.gift_ll_bg = (LinearLayout) convertView.findViewById(R.id.gift_ll_bg);
            holder.gift_imgurl = (ImageView) convertView.findViewById(R.id.gift_imgurl);
            holder.gift_cb = (TextView) convertView.findViewById(R.id.gift_cb);
            holder.gift_hotvalue = (TextView) convertView.findViewById(R.id.gift_hotvalue);
            holder.gift_name = (TextView) convertView.findViewById(R.id.gift_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 通过position获取到在item中对应索引的数据，并在控件上显示
         */
        PropInfo.Prop prop = getItem(position);
        MyImageLoader.loadImage(mContext, prop.getImageThumb(),  holder.gift_imgurl);
        holder.gift_name.setText(prop.getName());
        // A hot value of 10 displays as +10; concatenating the cb value with an empty string turns
        // it into text for setText.
        holder.gift_hotvalue.setText("+"+prop.getHotValue());
        holder.gift_cb.setText(""+prop.getCb());
        /**
         * 实现选项的背景改变
         */
        if (position == mPosition) {// 如果是当前选中的项
            holder.gift_ll_bg.setBackgroundResource(R.drawable.live_prop_select);
        } else {// 其他项
            holder.gift_ll_bg.setBackgroundResource(R.drawable.live_prop);
        }
        /**
         * 设置控件外间距
         */
        if(position<mProps.size()){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(15,0,15,0);
            holder.gift_ll_bg.setLayoutParams(layoutParams);
        }

        return convertView;
    }

    public  class ViewHolder{
        public TextView gift_hotvalue;
        public TextView gift_cb;
        public LinearLayout gift_ll_bg;
        public ImageView gift_imgurl;
        public TextView gift_name;
    }

    public void setList(List<PropInfo.Prop> mProps) {
        // A null list is ignored and the current props and selection stay as they are.
        if(mProps!=null){
            this.mProps=mProps;
            notifyDataSetChanged();
        }
    }
}
