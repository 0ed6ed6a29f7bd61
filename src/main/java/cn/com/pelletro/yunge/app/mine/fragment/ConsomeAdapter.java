/*
 * Turns a list of AllOrderInfo orders into rows built from one item layout. getView inflates a row
 * or recycles one through ViewHolder, then fills in the store name and pay state. Using
 * getItemViewType, it then shows either the start date with an hour range (order type 0) or
 * market-order text with the drink icon (any other type). setList swaps in a new list and redraws.
 */
package cn.com.pelletro.yunge.app.mine.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.mine.bean.AllOrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的消费通用Adapter
 */
public class ConsomeAdapter extends BaseAdapter {

    /** 上下文 */
    private Context context;
    /** 预订箱 */
    private List<AllOrderInfo> allBoxInfos;
    /**
     * These are the row kinds returned by getItemViewType; they must stay within 0 to
     * getViewTypeCount() - 1 so each recycled row is matched to its own kind.
     */
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    /**
     * Set once by the constructor; getView passes adapterType == 1 to getPayShowState, so 1
     * selects one pay-state wording and any other value selects the other.
     */
    private int adapterType = 0;

    public ConsomeAdapter(Context context, int type, List<AllOrderInfo> allBoxInfos) {
        this.context = context;
        adapterType = type;
        this.allBoxInfos = allBoxInfos;
    }

    /**
     * 返回item的类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        if (getItem(position).getOrderType() == 0) {
            return TYPE_0;
        } else {
            return TYPE_1;
        }
    }

    /**
     * 返回item类型的数量
     * @return
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return allBoxInfos.size();
    }

    @Override
    public AllOrderInfo getItem(int position) {
        if (allBoxInfos == null || allBoxInfos.size() == 0) {
            return new AllOrderInfo();
        } else {
            // The index wraps with modulo, so position 5 on a 3-item list returns item 2. A null
            // or empty list yields a fresh AllOrderInfo instead of throwing.
            return allBoxInfos.get(position % allBoxInfos.size());
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row and kept as the view's tag, and a
        // recycled convertView reuses them. Because both row types share this layout, each branch
        // below resets the visibilities it depends on.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_consume, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_ktv_name = (TextView) convertView.findViewById(R.id.tv_ktv_name);
            viewHolder.consume_tv_pay_state = (TextView) convertView.findViewById(R.id.consume_tv_pay_state);
            viewHolder.tab_tv_day = (TextView) convertView.findViewById(R.id.tab_tv_day);
            viewHolder.tab_tv_hours = (TextView) convertView.findViewById(R.id.tab_tv_hours);
            viewHolder.iv_isdrink = (ImageView) convertView.findViewById(R.id.iv_isdrink);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AllOrderInfo allBoxItemInfo = getItem(position);
        int type = getItemViewType(position);
        /** 门店名称 */
        viewHolder.tv_ktv_name.setText(allBoxItemInfo.getKTVName());
        viewHolder.consume_tv_pay_state.setText(allBoxItemInfo.getPayShowState(adapterType == 1));

        if (type == TYPE_0) {
            viewHolder.iv_isdrink.setVisibility(View.INVISIBLE);
            viewHolder.tab_tv_hours.setVisibility(View.VISIBLE);
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日");
                // The start time is in seconds and Date takes milliseconds, so it is multiplied by
                // 1000L in long arithmetic; for example, 90 seconds becomes 90,000 ms.
                String day = dateFormat.format(new Date(allBoxItemInfo.getRbStartTime() * 1000L));
                SimpleDateFormat weekFormat = new SimpleDateFormat("E");
                String week = weekFormat.format(new Date(allBoxItemInfo.getRbStartTime() * 1000L));
                viewHolder.tab_tv_day.setText(day + "(" + week + ")");
                /** 具体时间 */
                SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");
                String startHour = hourFormat.format(new Date(allBoxItemInfo.getRbStartTime() * 1000L));
                String endHour = hourFormat.format(new Date(allBoxItemInfo.getRbEndTime() * 1000L));
                if (startHour == null) {
                    startHour = "";
                }
                if (endHour == null) {
                    endHour = "";
                }
                viewHolder.tab_tv_hours.setText(startHour + "至" + endHour);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.iv_isdrink.setVisibility(View.VISIBLE);
            viewHolder.tab_tv_hours.setVisibility(View.GONE);
            viewHolder.tab_tv_day.setText(allBoxItemInfo.getMarketOrderInfo());
        }
        return convertView;

    }

    class ViewHolder {
        private TextView tv_ktv_name;
        private TextView consume_tv_pay_state;
        private TextView tab_tv_day;
        private TextView tab_tv_hours;
        private ImageView iv_isdrink;
    }

    /**
     * 刷新item
     * @param orderInfos
     */
    public void setList(List<AllOrderInfo> orderInfos) {
        // A null list is ignored and the old rows stay shown; otherwise the reference is replaced,
        // not copied, and notifyDataSetChanged redraws the rows.
        if (orderInfos != null) {
            allBoxInfos = orderInfos;
            notifyDataSetChanged();
        }
    }
}
