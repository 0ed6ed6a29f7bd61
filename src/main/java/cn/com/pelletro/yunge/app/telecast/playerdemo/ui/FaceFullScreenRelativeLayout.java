/*
 * Uses the landscape input field's id in place of the portrait one; the face panel and the
 * insertion all come from FaceRelativeLayout.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.pelletro.yunge.R;

/**
 * 横屏的输入栏和表情面板
 */
public class FaceFullScreenRelativeLayout extends FaceRelativeLayout {
    public FaceFullScreenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInputId() {
        return R.id.fullscreen_et_sendmessage;
    }
}
