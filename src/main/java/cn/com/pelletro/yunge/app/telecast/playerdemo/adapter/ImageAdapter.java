/*
 * Drives an auto-advancing image carousel in the live room, with position dots, and opens a
 * zoomable full-screen gallery when an image is tapped. With more than one URL, the constructor
 * adds the dot row and starts a Handler loop: after each 6000 ms delay, RunnableTask reads the
 * current page, and the Handler moves one page on and schedules the next tick. getCount reports
 * Integer.MAX_VALUE so pages can advance without end, and each page index maps back into the list
 * modulo its size. A touch-down pauses the loop, a release opens the popup, and tapping a photo
 * there closes it and resumes rolling.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.telecast.playerdemo.widget.MyViewPager;
import cn.com.pelletro.yunge.app.util.PopupWindowUtils;

import com.bumptech.glide.Glide;
import com.coyotelib.app.ui.util.UICommonUtil;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 类功能：直播间图片轮播适配器
 */

public class ImageAdapter extends PagerAdapter {
    Context mContext;
    RelativeLayout player_rl_parent;
    BitmapUtils bitmapUtils;
    /**
     * The page index the Handler moves to next; RunnableTask and onPageSelected write it, and it
     * grows with each page without being wrapped.
     */
    int curretPosition;
    /**
     * Created with no Looper argument, so it binds to the constructing thread, where
     * setCurrentItem then runs.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moving a page and then rescheduling keeps the loop going until stopRoll or a
            // touch-down removes all callbacks and messages.
            mViewPager.setCurrentItem(curretPosition);
            startRoll();
        }
    };
    private View mBigImg;
    private PhotoView mImageView;
    private MyViewPager mPlayer_big_viewpager;
    private TextView mItem_tv_index;
    private RelativeLayout mImage_rl_parent;
    private RelativeLayout mPlayer_rl_pop_parent;
    private BigImageAdapter mBigImageAdapter;
    List<String> imageUrls;
    private RunnableTask mRunnableTask;

    class RunnableTask implements Runnable{
        @Override
        public void run() {
            // The +1 needs no wrap because getCount is Integer.MAX_VALUE whenever rolling is
            // started.
            curretPosition = mViewPager.getCurrentItem() + 1;
            mHandler.obtainMessage().sendToTarget();
        }
    }

    ViewPager mViewPager;

    public ImageAdapter(Context context, ViewPager viewPager, List<String> imageUrls, RelativeLayout player_rl_parent) {

        mContext = context;
        mViewPager = viewPager;
        this.imageUrls = imageUrls;
        this.player_rl_parent = player_rl_parent;
        bitmapUtils = new BitmapUtils(mContext);
        // With one image or none, no dots are added, no rolling starts, and mRunnableTask stays
        // null.
        if (imageUrls != null && imageUrls.size() > 1) {
            getSpot();
            mRunnableTask = new RunnableTask();
            startRoll();
        }
    }



    /**打点
     */
    public void getSpot() {
        final List<View> viewList= new ArrayList<>();
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final LinearLayout linearLayout =new LinearLayout(mContext);
        llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The dot row is centred at the bottom of player_rl_parent, and each call to getSpot adds
        // another row.
        player_rl_parent.addView(linearLayout,llParams);

        viewList.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            View view = new View(mContext);
            if(i==0){
                view.setBackgroundResource(R.drawable.live_picture_select_ic);
            }else{
                view.setBackgroundResource(R.drawable.live_picture_ic);
            }
            // Each dot is 6dp square with 6dp right and bottom margins, converted to pixels for
            // the device density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UICommonUtil.dip2px(mContext, 6), UICommonUtil.dip2px(mContext, 6));
            layoutParams.setMargins(0,0,UICommonUtil.dip2px(mContext, 6),UICommonUtil.dip2px(mContext, 6));
            linearLayout.addView(view,layoutParams);
            viewList.add(view);
            // Runs after each add, so the row ends hidden with a single dot and visible with two
            // or more.
            if(viewList.size()<=1){
                linearLayout.setVisibility(View.INVISIBLE);
            }else{
                linearLayout.setVisibility(View.VISIBLE);
            }
        }
        // setOnPageChangeListener holds one listener, replacing any set earlier on this pager.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
               curretPosition=position;
                if(imageUrls.size() == 0)return;
                // Wraps the endless page index to a dot index, so page 7 with 3 images lights dot
                // 1.
                position %= imageUrls.size();
                for (int i = 0; i < imageUrls.size(); i++) {
                    View view = viewList.get(i);
                    if(position==i){
                        view.setBackgroundResource(R.drawable.live_picture_select_ic);
                    }else{
                        view.setBackgroundResource(R.drawable.live_picture_ic);
                    }

                }

            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
    @Override
    public int getCount() {
        // Zero or one image gives that many pages; two or more give Integer.MAX_VALUE, so swiping
        // and rolling never reach an end.
        return imageUrls.size()==0? 0: imageUrls.size() == 1 ? 1 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(mContext, R.layout.viewpager_item, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // The endless position maps into the list, so position 5 with 3 URLs shows URL 2.
        bitmapUtils.display(image, imageUrls.get(position % imageUrls.size()));
        // The page adds itself to the container and is returned as its own key, matching the
        // identity check in isViewFromObject and the removal in destroyItem.
        container.addView(view);

        view.setOnTouchListener(new View.OnTouchListener() {
            private int downX;
            private long downTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Removes every pending tick and message on this Handler, pausing the
                        // carousel while the finger is down.
                        mHandler.removeCallbacksAndMessages(null);
                        downX = (int) event.getX();                             // 手指接收到事件时的 x坐标
                        downTime = System.currentTimeMillis();                  // 手指接收到事件时的 时间


                        break;
                    case MotionEvent.ACTION_MOVE:

                        break;
                    case MotionEvent.ACTION_UP:
                        closeSoftInputWindow();

                        /**加载大图
                         */
                        mBigImg = View.inflate(mContext,R.layout.pop_player_bigimg,null);
                        // A fresh popup layout is inflated on each release, while a single
                        // BigImageAdapter is created lazily and reused.
                        mPlayer_big_viewpager = (MyViewPager) mBigImg.findViewById(R.id.player_big_viewpager);
                        if (mBigImageAdapter == null) {
                            mBigImageAdapter = new BigImageAdapter();
                        }
                        mPlayer_big_viewpager.setAdapter(mBigImageAdapter);
                        // Opens the gallery at the tapped image, mapped from the endless page
                        // index into the list.
                        mPlayer_big_viewpager.setCurrentItem(position% imageUrls.size());
                        PopupWindowUtils.show(mContext,mBigImg,player_rl_parent,false);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // The view gets ACTION_CANCEL when a parent such as the pager takes over
                        // the gesture, so rolling restarts here.
                        startRoll();
                        break;

                }
                // Returning true claims the whole gesture, so the view keeps receiving MOVE and UP
                // events.
                return true;
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 开启轮播
     */
    public void startRoll() {
        //循环轮播
        mHandler.postDelayed(mRunnableTask, 6000);
    }

    /**
     * 停止轮播, when the carousel leaves the screen
     */
    public void stopRoll() {
        // Clears every pending tick and message, so rolling resumes only after a later startRoll
        // call.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 关闭输入法软键盘
     */
    private void closeSoftInputWindow() {
        try {
            // Any exception from the lookup or the hide call is printed and ignored, so the popup
            // still opens.
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(player_rl_parent.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finite pager for the popup, with one page per URL and a 1-based label such as 2/5.
     */
    public class BigImageAdapter extends PagerAdapter {
        private Bitmap mBitmap;

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(mContext, R.layout.item_bigimg, null);
            // These outer fields are overwritten by each page the pager builds, so they refer to
            // the page built last, which is not always the one on screen.
            mImage_rl_parent = (RelativeLayout) view.findViewById(R.id.image_rl_parent);
            mItem_tv_index = (TextView) view.findViewById(R.id.item_tv_index);
            mImageView = (PhotoView) view.findViewById(R.id.image_item);
            Glide.with(mContext).load(imageUrls.get(position)).into(mImageView);

            mItem_tv_index.setText((position + 1) + "/" + imageUrls.size());
            mImageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Tapping the photo closes the popup and resumes the rolling that the
                    // touch-down paused.
                    PopupWindowUtils.dismiss();
                    startRoll();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


    }

}
