/* Stand-in for xUtils' BitmapUtils: hands images on to the app-wide loader (MyImageLoader). */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;

public class BitmapUtils {
	private final Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	public void display(ImageView view, String url) {
		MyImageLoader.loadImage(context, url, view);
	}
}
