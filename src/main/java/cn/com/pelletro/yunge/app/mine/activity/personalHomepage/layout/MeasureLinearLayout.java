/*
 * A LinearLayout that passes its height to an optional MeasureCallBack on each measure pass.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MeasureLinearLayout extends LinearLayout {
	
	public MeasureLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private MeasureCallBack measureCallBack;
	
	public void setCallBack(MeasureCallBack measureCallBack) {
		this.measureCallBack = measureCallBack;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super must run first so that getMeasuredHeight holds this pass's value. The callback can
		// fire several times per layout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if(measureCallBack != null)
			measureCallBack.setHeight(getMeasuredHeight());
	}
}
