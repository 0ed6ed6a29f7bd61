/*
 * Gives a screen a title bar with a back button, a no-network view and a no-data view, by putting
 * the subclass's layout inside a shared frame.
 */
package cn.com.pelletro.yunge.app.startup;

import android.view.View;
import android.view.ViewGroup;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.view.NoDataLayout;
import cn.com.pelletro.yunge.view.YungeTitleLayout;

/**
 * 带标题栏的界面: the subclass's layout goes below the title bar, under the no-network and no-data views.
 */
public class BaseTitleActivity extends BaseActivity implements View.OnClickListener {
	protected YungeTitleLayout title;

	protected View tv_refresh;

	protected View netlv_networkerror;

	private NoDataLayout noDataLayout;

	@Override
	public void setContentView(int layoutResID) {
		// The shared frame becomes the content and the subclass layout is inflated into
		// fl_title_content. Title and the other views are only set after this, so a subclass must
		// call setContentView before using them.
		super.setContentView(R.layout.activity_base_title);
		ViewGroup content = (ViewGroup) findViewById(R.id.fl_title_content);
		getLayoutInflater().inflate(layoutResID, content);
		title = (YungeTitleLayout) findViewById(R.id.title);
		tv_refresh = findViewById(R.id.tv_refresh);
		netlv_networkerror = findViewById(R.id.netlv_networkerror);
		noDataLayout = (NoDataLayout) findViewById(R.id.ndl_no_data);
		title.tv_back.setOnClickListener(this);
	}

	/** hasNet为false时显示无网络的界面 */
	public void showNoNetView(boolean hasNet) {
		netlv_networkerror.setVisibility(hasNet ? View.GONE : View.VISIBLE);
	}

	/** hasData为false时用没有数据的提示代替list */
	public void showNoDataView(NoDataType type, View list, boolean hasData) {
		noDataLayout.setNoDataType(type);
		noDataLayout.setVisibility(hasData ? View.GONE : View.VISIBLE);
		// list may be null, and then only the no-data view changes.
		if (list != null) {
			list.setVisibility(hasData ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; other clicks do nothing.
		if (v.getId() == R.id.tv_back) {
			finish();
		}
	}
}
