/*
 * Stand-in for the slipbutton library: an on/off switch. A subclass's init() sets the backgrounds
 * bg_on/bg_off, the knob bg_myButton and the knob's places btn_On/btn_Off; a click switches it.
 */
package com.appipv6.android.slipbutton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class SlipClickButtonTpl extends View {
	/** buttonType: switches on a click. */
	public static final int CLICKBUTTON = 1;
	/** btnLocationType: the "on" place is on the right. */
	public static final int OKRIGHT = 1;

	protected int buttonType, btnLocationType;
	protected Bitmap bg_on, bg_off, bg_myButton;
	protected Rect btn_On, btn_Off;
	private boolean nowChoose;
	private OnChangedListener listener;

	public SlipClickButtonTpl(Context context) {
		this(context, null);
	}

	public SlipClickButtonTpl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlipClickButtonTpl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setClickable(true);
		init();
	}

	public void init() {
	}

	public void setNowChoose(boolean choose) {
		nowChoose = choose;
		invalidate();
	}

	public void setOnChangeListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		setNowChoose(!nowChoose);
		if (listener != null) {
			listener.OnChanged(nowChoose, this);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (bg_off == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(bg_off.getWidth(), bg_off.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bg = nowChoose ? bg_on : bg_off;
		Rect knob = nowChoose ? btn_On : btn_Off;
		if (bg != null) {
			canvas.drawBitmap(bg, 0, 0, null);
		}
		if (bg_myButton != null && knob != null) {
			canvas.drawBitmap(bg_myButton, knob.left, knob.top, null);
		}
	}
}
