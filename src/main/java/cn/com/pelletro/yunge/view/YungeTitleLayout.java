/*
 * Title bar that inflates layout_title into itself and exposes its views as public fields, so
 * callers can change them directly or through the small setters here.
 */
package cn.com.pelletro.yunge.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;

/**
 * 标题栏: back button, title and a function button.
 */
public class YungeTitleLayout extends FrameLayout {
	public View ll_title;

	public TextView tv_back;

	public TextView tv_title;

	public TextView tv_function;

	public YungeTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_title, this, true);
		ll_title = findViewById(R.id.ll_title);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_function = (TextView) findViewById(R.id.title_function);
	}

	public void setTitle(String text) {
		tv_title.setText(text);
	}

	public void showBtnBack(boolean show) {
		// INVISIBLE rather than GONE keeps the button's space, so hiding it does not shift the
		// other views; the function button is handled the same way.
		tv_back.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void showBtnFunction(boolean show) {
		tv_function.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setBackDrableLeft(int drawableRes) {
		// The text is cleared so that only the drawable shows; the zeros leave the other three
		// sides without a drawable.
		tv_back.setText("");
		tv_back.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
	}

	/** 去掉标题文字和背景 */
	public void clearTiTleTextAndBg() {
		tv_title.setText("");
		ll_title.setBackgroundColor(Color.TRANSPARENT);
	}
}
