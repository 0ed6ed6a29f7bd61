/*
 * Binds a list of MenuListBean to menu rows: the icon resource, the text, and a dot shown only
 * while the bean reports an update. Item ids are positions. The list is held by reference, so
 * changes made to it show after notifyDataSetChanged.
 */
package cn.com.pelletro.yunge.app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;

import java.util.ArrayList;

/**
 * 菜单列表: each row's icon, text and the dot shown while it has news.
 */
public class MenuAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<MenuListBean> menuListBeans;

	public MenuAdapter(Context context, ArrayList<MenuListBean> menuListBeans) {
		this.context = context;
		this.menuListBeans = menuListBeans;
	}

	@Override
	public int getCount() {
		return menuListBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return menuListBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled row; the binding below runs for both new and
			// recycled rows.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
		}
		MenuListBean bean = menuListBeans.get(position);
		((ImageView) convertView.findViewById(R.id.iv_menu_icon)).setImageResource(bean.getImageSource());
		((TextView) convertView.findViewById(R.id.tv_menu_text)).setText(bean.getMenuText());
		// Both states are set on every bind, because a recycled row may still carry the other one.
		convertView.findViewById(R.id.v_menu_new).setVisibility(bean.isHasUpdate() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
