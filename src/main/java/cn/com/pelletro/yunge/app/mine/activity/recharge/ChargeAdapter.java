/*
 * Backs the grid of recharge packages. Each cell shows the package's coin count as colored HTML
 * and its price with two decimals, both read from ChargePriceBean. The list comes in through the
 * constructor and can be swapped later through setList, which also refreshes the view. getView
 * reuses recycled cells by keeping a ViewHolder as the view's tag.
 */
package cn.com.pelletro.yunge.app.mine.activity.recharge;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.util.HTMLStrColorUtil;

import java.util.List;

public class ChargeAdapter extends BaseAdapter {
    //价格
    private List<ChargePriceBean> chargePriceList;
    private Context context;

    public ChargeAdapter(Context context, List<ChargePriceBean> chargePriceList) {
        this.context = context;
        this.chargePriceList = chargePriceList;
    }

    @Override
    public int getCount() {
        return chargePriceList.size();
    }

    @Override
    public ChargePriceBean getItem(int position) {
        if (chargePriceList != null && position >= 0 && position < chargePriceList.size()) {
            return chargePriceList.get(position);
        }
        // A null list or an out-of-range position gives an empty bean, so the cell renders zero
        // coins and a price of 0.00 instead of throwing.
        return new ChargePriceBean();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_re_charge, null);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_ideal_count = (TextView) convertView.findViewById(R.id.tv_ideal_count);
            // The holder is stored as the tag so that a recycled convertView skips inflation and
            // the two findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ChargePriceBean chargePriceBean = getItem(position);
        // The number and the unit label are colored separately and concatenated before
        // Html.fromHtml parses them, e.g. 60 coins renders "60" in pink followed by "K币" in grey.
        String htmlText = HTMLStrColorUtil.getString("" + chargePriceBean.getCbNum(), "#FA429B");
        htmlText += HTMLStrColorUtil.getString("K币", "#525252");
        viewHolder.tv_ideal_count.setText(Html.fromHtml(htmlText));

        viewHolder.tv_price.setText("价格:"+chargePriceBean.getShowPrice()+"元");
        return convertView;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so the caller and the adapter share
     * one list.
     */
    public void setList(List<ChargePriceBean> list) {
        this.chargePriceList = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView tv_price;
        public TextView tv_ideal_count;
    }
}
