/*
 * Empty-state view that inflates layout_no_data into itself and shows the text that a NoDataType
 * chooses.
 */
package cn.com.pelletro.yunge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.startup.NoDataType;

/**
 * 没有数据时的提示
 */
public class NoDataLayout extends LinearLayout {
	private final TextView tv_no_data;

	public NoDataLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot set to true, the inflated views become children of this layout, which
		// is why findViewById on this layout finds tv_no_data.
		LayoutInflater.from(context).inflate(R.layout.layout_no_data, this, true);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
	}

	public void setNoDataType(NoDataType type) {
		tv_no_data.setText(type.textRes);
	}
}
