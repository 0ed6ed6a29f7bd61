/*
 * Shows recharge records as rows giving the date, the amount paid and the coins gained, with a
 * month header above each group. The header is shown only when a record's month differs from the
 * previous record's month, so records of one month appear under a single header only if they sit
 * next to each other in the list. Rows reuse views through a ViewHolder kept in the tag, and
 * setList swaps the list and triggers a redraw.
 */
package cn.com.pelletro.yunge.app.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.mine.bean.RechargeRecordBean;

import java.util.List;

public class MyRechargeRecordAdapter extends BaseAdapter {
    Context               context;
    List<RechargeRecordBean> rechargeRecords;

    public MyRechargeRecordAdapter(Context context, List<RechargeRecordBean> rechargeRecords) {
        this.context = context;
        this.rechargeRecords = rechargeRecords;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is never called on a null list.
        return rechargeRecords != null && rechargeRecords.size() > 0 ? rechargeRecords.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so a position outside the list throws
        // IndexOutOfBoundsException.
        return rechargeRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        RechargeRecordBean Rechargerecord = rechargeRecords.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_my_recharge_record, null);
            holder.llay_recharge_month = (LinearLayout) convertView.findViewById(R.id.llay_recharge_month);
            holder.tv_recharge_month = (TextView) convertView.findViewById(R.id.tv_recharge_month);
            holder.llay_child_recharge = (RelativeLayout) convertView.findViewById(R.id.llay_child_recharge);
            holder.tv_charge_date = (TextView) convertView.findViewById(R.id.tv_charge_date);
            holder.tv_charge_count = (TextView) convertView.findViewById(R.id.tv_charge_count);
            holder.tv_charge_countcb = (TextView) convertView.findViewById(R.id.tv_charge_countcb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_charge_date.setText(Rechargerecord.getRechargeData());
        // The bean's getters return Strings. This matters because TextView.setText(int) would
        // treat a number as a string resource id.
        holder.tv_charge_count.setText(Rechargerecord.getPrice());
        holder.tv_charge_countcb.setText(Rechargerecord.getCbNum());
        holder.tv_recharge_month.setText(Rechargerecord.getRechargeMonth());
        // The header shows only when the month changes. Example: with months M1, M1, M2, row 0
        // shows a header, row 1 hides it because it matches row 0, and row 2 shows one. Both
        // branches set visibility explicitly because recycled rows keep the last value.
        if (position != 0) {
            if (rechargeRecords.get(position).getRechargeMonth().equals(rechargeRecords.get(position - 1).getRechargeMonth())) {
                holder.llay_recharge_month.setVisibility(View.GONE);
            } else {
                holder.llay_recharge_month.setVisibility(View.VISIBLE);
            }
        } else {
            holder.llay_recharge_month.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches the row's children so that a reused convertView skips findViewById.
     */
    public class ViewHolder {
        LinearLayout llay_recharge_month;
        RelativeLayout   llay_child_recharge;
        TextView         tv_recharge_month;
        TextView         tv_charge_count;//充值金额
        TextView         tv_charge_countcb;//获得C币
        TextView         tv_charge_date;
    }

    /**
     * Replaces the backing list reference and notifies the ListView, which re-runs getCount and
     * getView against the new list.
     */
    public void setList(List<RechargeRecordBean> Rechargerecords) {
        rechargeRecords = Rechargerecords;
        notifyDataSetChanged();
    }

}
