/*
 * Makes the compound buttons anywhere inside this layout, nested groups included, act as one
 * single-choice group. onFinishInflate walks the inflated tree once, lists the buttons depth-first
 * and hooks each button's change listener. A button that turns checked calls check, which unchecks
 * the others and tells the group's listener. Buttons added after inflation do not join the group.
 */
package cn.com.pelletro.yunge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选按钮组, whose buttons may sit in nested layouts. Index i is the i-th button in layout order;
 * the listener hears every change of the checked button.
 */
public class MyRadioGroup extends LinearLayout {
	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	private final List<CompoundButton> mButtons = new ArrayList<CompoundButton>();
	/**
	 * Id of the checked button, or NO_ID; if several buttons start out checked, the last one found
	 * wins.
	 */
	private int mCheckedId = View.NO_ID;
	private OnCheckedChangeListener mListener;

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		collect(this);
	}

	private void collect(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof CompoundButton) {
				CompoundButton button = (CompoundButton) child;
				mButtons.add(button);
				if (button.isChecked()) {
					mCheckedId = button.getId();
				}
				button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							// Only the change to checked is passed on; the unchecks come from
							// check itself.
							check(buttonView.getId());
						}
					}
				});
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child);
			}
		}
	}

	public void check(int id) {
		if (id == mCheckedId) {
			return;
		}
		// Set before the buttons change, so the change listeners that setChecked fires call back
		// into check and return at the first test.
		mCheckedId = id;
		for (CompoundButton button : mButtons) {
			button.setChecked(button.getId() == id);
		}
		if (mListener != null) {
			mListener.onCheckedChanged(this, id);
		}
	}

	public void setPositionChecked(int index) {
		check(mButtons.get(index).getId());
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}
}
