/*
 * Sends every image load through Glide with the application context, so a load is not tied to the
 * calling screen's lifecycle. The overloads that take a type simply forward to the matching
 * overload without it.
 */
package cn.com.pelletro.yunge.app.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载 (Glide, tied to the application). type tells the kind of image (2: a head image); all kinds
 * load the same way.
 */
public class MyImageLoader {
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int type) {
        loadImage(context, url, imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        // The same drawable serves as placeholder while loading and as the image shown when
        // loading fails.
        Glide.with(context.getApplicationContext()).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView, int type) {
        loadImage(context, url, placeholder, imageView);
    }
}
