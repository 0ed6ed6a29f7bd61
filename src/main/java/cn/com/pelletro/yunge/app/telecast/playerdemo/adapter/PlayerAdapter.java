/*
 * Endless pager that alternates between two page layouts. Even positions inflate a description
 * page, and odd positions inflate a page whose layout holds the chat ListView, so position 4 is a
 * description and 5 is chat. Each view is added to the container and returned as its own key,
 * which isViewFromObject matches by identity and destroyItem removes.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.pelletro.yunge.R;

public class PlayerAdapter extends PagerAdapter {
    Context mContext;

    public PlayerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE lets swiping continue in either direction, with pages alternating by
        // parity.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view ==o;
    }

    /**
     * instantiateItem 和 destroyItem 就相当于ListView的getView。
     */

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if(position%2==0){
            view = View.inflate(mContext,R.layout.item_player_descript,null);
            container.addView(view);

        }else{
            view = View.inflate(mContext,R.layout.fragment_player_web,null);
            ListView listView = (ListView) view.findViewById(R.id.item_lv_chat);
            container.addView(view);
        }
        return view;
    }

}
