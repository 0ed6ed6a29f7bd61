/*
 * Opens one image full screen in a zoomable PhotoView and animates it out from where it was
 * tapped. The images extra must be present, and position defaults to 0.
 */
package cn.com.pelletro.yunge.app.mine.smoothimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.imageloader.MyImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 大图浏览: the image of "images" at "position", zoomable, growing out of the rect it was tapped in
 * (locationX, locationY, width, height on the screen). A tap closes it.
 */
public class SpaceImageDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_space_image_detail);
		Intent intent = getIntent();
		ArrayList<String> images = (ArrayList<String>) intent.getSerializableExtra("images");
		PhotoView photoView = (PhotoView) findViewById(R.id.pv_image);
		MyImageLoader.loadImage(this, images.get(intent.getIntExtra("position", 0)), R.drawable.profile_head_avatar, photoView);
		photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				// A tap anywhere closes the screen, and overridePendingTransition(0, 0) drops the
				// exit animation.
				finish();
				overridePendingTransition(0, 0);
			}
		});
		int width = intent.getIntExtra("width", 0);
		int height = intent.getIntExtra("height", 0);
		// Without both a width and a height, the image shows at full size with no entry animation.
		if (width > 0 && height > 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			// Scaling from the top-left corner lets the translation place that corner on the
			// tapped rect: a rect 270 px wide on a 1080 px screen starts at scale 0.25 and grows
			// to 1 over 300 ms.
			photoView.setPivotX(0);
			photoView.setPivotY(0);
			photoView.setScaleX((float) width / metrics.widthPixels);
			photoView.setScaleY((float) height / metrics.heightPixels);
			photoView.setTranslationX(intent.getIntExtra("locationX", 0));
			photoView.setTranslationY(intent.getIntExtra("locationY", 0));
			photoView.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(300);
		}
	}
}
