/*
 * Switch built on the SlipClickButtonTpl library button. init sets it to the CLICKBUTTON type with
 * OKRIGHT placement and loads its background and knob bitmaps. The two knob rectangles are then
 * sized from those bitmaps.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;

import cn.com.pelletro.yunge.R;

import com.appipv6.android.slipbutton.SlipClickButtonTpl;

public class SwitchButton extends SlipClickButtonTpl {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void init() {
		buttonType = CLICKBUTTON;
		btnLocationType = OKRIGHT;
		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.live_bulletscreen_on_bg);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.live_bulletscreen_off_bg);
		bg_myButton = BitmapFactory.decodeResource(getResources(),
				R.drawable.danmuke);
		btn_Off = new Rect(10, 10, bg_myButton.getWidth(),
				bg_myButton.getHeight());
		// The rects read bitmap sizes, so the decodes must come first. The on rect is
		// right-aligned: for example, a 120 px background and a 50 px knob give left 66 and right
		// 120.
		btn_On = new Rect(bg_off.getWidth() - bg_myButton.getWidth() - 4, 0,
				bg_off.getWidth(), bg_myButton.getHeight());
	}

}
