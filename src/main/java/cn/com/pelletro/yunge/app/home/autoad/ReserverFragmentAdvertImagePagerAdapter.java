/*
 * Feeds a recycling view pager with advert pages: each page holds one image view, loads the bean's
 * image URL into it, and opens NomalWebActivity with the bean's html URL when tapped. getView gets
 * its bean from getItemAtPosition, which wraps any position onto the list. getCount reports the
 * plain list size, or 0 for a null list. The infinite-loop flag starts false and is only stored
 * and returned by its getter and setter.
 */
package cn.com.pelletro.yunge.app.home.autoad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.home.bean.ReserverFragmentADBean;
import cn.com.pelletro.yunge.app.homepager.activityweb.NomalWebActivity;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;
import cn.com.jakewharton.salvage.RecyclingPagerAdapter;

import java.util.List;

public class ReserverFragmentAdvertImagePagerAdapter extends RecyclingPagerAdapter{
    Context context;
    private List<ReserverFragmentADBean> reserverFragmentADBeans;
    private boolean isInfiniteLoop;

    public ReserverFragmentAdvertImagePagerAdapter(Context context, List<ReserverFragmentADBean> reserverFragmentADBeans) {
        this.context = context;
        this.reserverFragmentADBeans = reserverFragmentADBeans;
        this.isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        return reserverFragmentADBeans == null ? 0 : reserverFragmentADBeans.size();
    }

    /**
     * get the item for a position, wrapped around the list size
     *
     * @param position
     */
    public ReserverFragmentADBean getItemAtPosition(int position) {
        // Wraps the position with a modulo, so with 3 beans position 7 maps to index 1. A null or
        // empty list yields a new empty bean rather than null, so getView can read its image URL
        // without a null check.
        return reserverFragmentADBeans==null||reserverFragmentADBeans.size()==0?new ReserverFragmentADBean():reserverFragmentADBeans.get(position % reserverFragmentADBeans.size());
	}

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder is stored as the view's tag, so a recycled convertView reuses the image
            // view without another findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reserver_fragment_ad, null);
            holder.iv_reserve_image=(ImageView) convertView.findViewById(R.id.iv_reserve_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The bean is final because the click listener below captures it for this position.
        final ReserverFragmentADBean reserverFragmentADBean = getItemAtPosition(position);
        MyImageLoader.loadImage(context,reserverFragmentADBean.getImageUrl(),holder.iv_reserve_image);
        holder.iv_reserve_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on a bean whose html URL is empty or null does nothing.
                if (reserverFragmentADBean!=null&&!TextUtils.isEmpty(reserverFragmentADBean.getHtmlUrl())){
                    Intent intent=new Intent(context, NomalWebActivity.class);
                    intent.putExtra("showUrl",reserverFragmentADBean.getHtmlUrl());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        ImageView iv_reserve_image;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Returns this, so the call can be chained onto the constructor.
     */
    public ReserverFragmentAdvertImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
}
