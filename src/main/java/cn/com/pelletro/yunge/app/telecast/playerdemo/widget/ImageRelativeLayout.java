/*
 * Hosts a rolling image carousel in a ViewPager. Inflation finds the pager and the layout with id
 * img_rl_custom_parent. setImagePhoto then builds an ImageAdapter around them once, and detaching
 * from the window stops the adapter's rolling.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.telecast.playerdemo.adapter.ImageAdapter;

import java.util.List;

public class ImageRelativeLayout extends RelativeLayout{

	private ImageRelativeLayout mPlayer_rl_parent;
	private ViewPager mPlayer_viewpager;
	private List<String> imagePhoto;
	private ImageAdapter mImageAdapter;
	private Context context;
	
	public ImageRelativeLayout(Context context) {
		super(context);
		this.context=context;
	}

	public ImageRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
	}

	public ImageRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context=context;
		
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	public void initView(){
		mPlayer_rl_parent = (ImageRelativeLayout) findViewById(R.id.img_rl_custom_parent);
		mPlayer_viewpager = (ViewPager) findViewById(R.id.player_viewpager);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The screen is closing: its carousel rolls no more.
		if (mImageAdapter != null) {
			mImageAdapter.stopRoll();
		}
	}

	public void setImagePhoto(List<String> imagePhoto) {
		initData(imagePhoto);
	}
	
	public void initData(List<String> imagePhoto){
		// Only the first call after inflation with a non-null list builds the adapter; calls
		// before inflation and any later lists are ignored.
		if (mImageAdapter==null&&imagePhoto!=null&&mPlayer_rl_parent!=null) {
			mImageAdapter = new ImageAdapter(context,mPlayer_viewpager, imagePhoto, mPlayer_rl_parent);
			mPlayer_viewpager.setAdapter(mImageAdapter);
			// Starts at the list size times 1000 (3000 for three images), which is a multiple of
			// the size. An empty list starts at page 0.
			mPlayer_viewpager.setCurrentItem(imagePhoto.size()*1000);
		}
	}
}
