/*
 * A title bar that inflates one of two layouts into itself when constructed. On KitKat or later,
 * if fitSystemWindows reports the insets as consumed, it uses layout_web_title; otherwise it uses
 * layout_web_title_low.
 */
package cn.com.pelletro.yunge.app.homepager.activityweb;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.com.pelletro.yunge.R;

public class LayoutWebTitle extends FrameLayout{

    private Context context;

    public LayoutWebTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }
    private void initView(){
        // The version check comes first, so fitSystemWindows runs only on KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && fitSystemWindows(new Rect())) {
            LayoutInflater.from(context).inflate(R.layout.layout_web_title,this);
        }else{
            LayoutInflater.from(context).inflate(R.layout.layout_web_title_low,this);
        }
    }

}
