package cn.com.pelletro.yunge.app.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * 图片加载 (Glide), with one application-wide request manager. type tells the kind of image (2: a head
 * image); all kinds load the same way.
 */
public class MyImageLoader {
    private static RequestManager requestManager;

    private static Context appContext;

    private static synchronized RequestManager glide(Context context) {
        if (requestManager == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            // Glide.with would need the support fragment classes, which the app does not use.
            requestManager = new RequestManager(appContext, new Lifecycle() {
                @Override
                public void addListener(LifecycleListener listener) {
                    listener.onStart();
                }
            }, new RequestManagerTreeNode() {
                @Override
                public Set<RequestManager> getDescendants() {
                    return Collections.emptySet();
                }
            });
        }
        return requestManager;
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        glide(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int type) {
        loadImage(context, url, imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView) {
        glide(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void loadImage(Context context, String url, int placeholder, ImageView imageView, int type) {
        loadImage(context, url, placeholder, imageView);
    }
}
