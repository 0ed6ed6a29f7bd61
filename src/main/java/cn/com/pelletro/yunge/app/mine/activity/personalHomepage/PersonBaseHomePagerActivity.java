/*
 * Builds the shared profile screen: a header with head image and name above a three-tab ViewPager,
 * plus a visible and a hidden RadioGroup kept in step with the pager. onCreate runs the setup in
 * order: title bar, header views, fragments and pager, tab listeners, then header limits. As
 * content scrolls, scrollHeader moves the header up to a lower bound, blends the title color and,
 * once the header is pinned, switches to a solid title bar. Subclasses set the type before
 * onCreate, may replace the tab listeners with their own statistic keys, and supply the head image
 * URL.
 */
package cn.com.pelletro.yunge.app.mine.activity.personalHomepage;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.pelletro.yunge.R;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.fragment.ParallaxFragmentPagerAdapter;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.fragment.PersonalActivityFragment;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.fragment.PersonalSinsgerFragment;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.fragment.PersonalSponsorFragment;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout.MeasureCallBack;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout.MeasureLinearLayout;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout.ParallaxViewPagerBaseActivity;
import cn.com.pelletro.yunge.app.mine.activity.personalHomepage.layout.ParallaxViewPagerChangeListener;
import cn.com.pelletro.yunge.app.mine.smoothimage.SpaceImageDetailActivity;
import cn.com.pelletro.yunge.app.util.NetStatusUtil;
import cn.com.pelletro.yunge.app.util.StatisticHelper;
import cn.com.pelletro.yunge.view.YungeTitleLayout;

import com.coyotelib.app.ui.util.UICommonUtil;

import java.util.ArrayList;

public abstract class PersonBaseHomePagerActivity extends ParallaxViewPagerBaseActivity implements View.OnClickListener{

    //判断是否网络重连
    private boolean isActiivtyConnect = true;
    protected ImageView iv_userhead;
    protected YungeTitleLayout title;
    protected TextView tv_user_name;
    protected TextView tv_charge;
    protected TextView tv_current_count;
    protected PersonalActivityFragment personalActivityFragment;
    protected PersonalSponsorFragment personalSponsorFragment;
    protected PersonalSinsgerFragment personalSinsgerFragment;
    protected RadioGroup mrg_activity_person;
    protected RadioGroup mrg_activity_person_hide;

    private RadioButton rb_my_activity_hide;
    private RadioButton rb_my_singer_hide;
    private RadioButton rb_my_sponsor_hide;
    private RadioButton rb_my_activity;
    private RadioButton rb_my_singer;
    private RadioButton rb_my_sponsor;
    private String imageUrl = "";
    private View rl_title_bg;
    private int mActionBarHeight = 0;
    private View ll_profile_change;
    /**
     * A value of 0 reports head taps as "MIA" and any other value as "OIA"; each fragment also
     * receives it when it is created.
     */
    private int type;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded at start so onNetworkConnectChanged can tell a reconnect after starting offline
        // from a screen that was online all along.
        isActiivtyConnect = NetStatusUtil.isNetConnect();
        setContentView(R.layout.activity_personer_homepager);
        setNotificationBarColor(R.color.color_profile_notification);
        initBaseTitle();
        initBaseHead();
        initBaseView();
        // Installed with null keys so the tabs switch pages even when a subclass sets no keys of
        // its own; a later subclass call replaces these listeners.
        initTabChange(null,null,null);
        // Sets a first lower bound from the screen-width guess; the header's measure callback
        // recomputes it from the real height.
        initValues();
    }


    protected abstract void onViewPagerChange(int postion);
    /**
     * Only sets listeners, so calling it again replaces the earlier ones. The three keys are
     * captured by the listener and passed to the statistics report on each tab change.
     */
    protected void initTabChange(String activityTabKey,String singerTabKey,String sponsorTabKey) {

        // When the page changes, the matching button in both groups is checked by child index.
        // Checking a main-group button that was not yet checked fires that group's listener, which
        // reports the tab and calls setCurrentItem on the page already shown.
        mViewPager.setOnPageChangeListener(new ParallaxViewPagerChangeListener(mViewPager, mAdapter,mHeader) {
            @Override
            public void onPageSelected(int postion) {
                super.onPageSelected(postion);
                //保证RadioGroup页面和activity页面同步
                // setChecked, not RadioGroup.check, which calls the group's listener twice.
                ((RadioButton) mrg_activity_person.getChildAt(postion)).setChecked(true);
                ((RadioButton) mrg_activity_person_hide.getChildAt(postion)).setChecked(true);
            }
        });

        mrg_activity_person.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each main-group button id to page index 0, 1 or 2; any other id is ignored.
                switch (checkedId) {
                    case R.id.rb_my_activity:
                        StatisticHelper.getInst().reportNow(activityTabKey);
                        mViewPager.setCurrentItem(0, true);
                        break;
                    case R.id.rb_my_singer:
                        StatisticHelper.getInst().reportNow(singerTabKey);
                        mViewPager.setCurrentItem(1,true);
                        break;
                    case R.id.rb_my_sponsor:
                        StatisticHelper.getInst().reportNow(sponsorTabKey);
                        mViewPager.setCurrentItem(2,true);
                        break;
                    default:
                        break;
                }
            }
        });

        //隐藏的RadioGroup切换时，同步选中主RadioGroup对应的标签
        mrg_activity_person_hide.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_my_activity_hide:
                        // Checking the main group moves the pager and reports the tab through that
                        // group's listener.
                        // Child indexes must follow the same tab order.
                        ((RadioButton) mrg_activity_person.getChildAt(0)).setChecked(true);
                        break;
                    case R.id.rb_my_singer_hide:
                        ((RadioButton) mrg_activity_person.getChildAt(1)).setChecked(true);
                        break;
                    case R.id.rb_my_sponsor_hide:
                        ((RadioButton) mrg_activity_person.getChildAt(2)).setChecked(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Taps on both the head image and the charge label go to onClick, which subclasses may extend.
     */
    private void initBaseHead() {
        iv_userhead = (ImageView) findViewById(R.id.iv_userhead);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_charge = (TextView) findViewById(R.id.tv_charge);
        tv_current_count = (TextView) findViewById(R.id.tv_current_count);
        tv_charge.setOnClickListener(this);
        iv_userhead.setOnClickListener(this);
    }

    private void initBaseTitle() {

        title = (YungeTitleLayout) findViewById(R.id.title);
        title.clearTiTleTextAndBg();
        // The title bar starts transparent; scrollHeader makes it a solid color once the header is
        // pinned.
        title.ll_title.setBackgroundColor(Color.parseColor("#00000000"));
        tintManager.setStatusBarTintColor(Color.parseColor("#00FFFFFF"));
        title.showBtnBack(true);
        title.showBtnFunction(true);
        title.tv_back.setOnClickListener(this);
        title.tv_function.setText("编辑信息");
        title.tv_function.setOnClickListener(this);
        title.setBackDrableLeft(R.drawable.nav_bank_white);
        title.setTitle("个人主页");
        title.tv_title.setVisibility(View.GONE);
    }



    private void initBaseView() {
        ll_profile_change= findViewById(R.id.ll_profile_change);
        ll_profile_change.setVisibility(View.GONE);
        // Starting guess that the header is as tall as the screen is wide, used until the header
        // reports its measured height.
        mMinHeaderHeight = UICommonUtil.getScreenWidthPixels(context);
        mHeaderHeight = mMinHeaderHeight;
        // The indexes 0, 1 and 2 match the page order that setupAdapter returns.
        personalActivityFragment = PersonalActivityFragment.newInstance(this.getClass(),0,type);
        personalSinsgerFragment = PersonalSinsgerFragment.newInstance(this.getClass(),1,type);
        personalSponsorFragment = PersonalSponsorFragment.newInstance(this.getClass(),2,type);
        rl_title_bg = findViewById(R.id.rl_title_bg);
        mHeader = (MeasureLinearLayout) findViewById(R.id.layout_top_title);
        //监听必须放在mHeader赋值后面，这样可以等高度测量完之后，再进行Base的init初始化,否则测量的耗时会导致，mHeader为null；
        mHeader.setCallBack(new MeasureCallBack() {
            @Override
            public void setHeight(int height) {
                mMinHeaderHeight = height;
                mHeaderHeight = height;
                initValues();
            }
        });
        mrg_activity_person = (RadioGroup) findViewById(R.id.mrg_activity_person);
        rb_my_activity = (RadioButton) findViewById(R.id.rb_my_activity);
        rb_my_singer = (RadioButton) findViewById(R.id.rb_my_singer);
        rb_my_sponsor = (RadioButton) findViewById(R.id.rb_my_sponsor);

        mrg_activity_person_hide = (RadioGroup) findViewById(R.id.mrg_activity_person_hide);
        rb_my_activity_hide = (RadioButton) findViewById(R.id.rb_my_activity_hide);
        rb_my_singer_hide = (RadioButton) findViewById(R.id.rb_my_singer_hide);
        rb_my_sponsor_hide = (RadioButton) findViewById(R.id.rb_my_sponsor_hide);

        //默认选择第一个标签
        mrg_activity_person.check(mrg_activity_person.getChildAt(0).getId());
        mViewPager = (ViewPager) findViewById(R.id.vp_personer_activity);
        // With three pages, a limit of 3 keeps every fragment alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        setupAdapter();
    }


    @Override
    public void onNetworkConnectChanged(boolean isConnect) {
        //原来网络断开时，重新联网后刷新数据
        if(isConnect&&!isActiivtyConnect){
            if (personalActivityFragment != null)
            {
                personalActivityFragment.onActvityRestart();
            }
            if (personalSinsgerFragment != null)
            {
                personalSinsgerFragment.onActvityRestart();
            }
            if (personalSponsorFragment != null)
            {
                personalSponsorFragment.onActvityRestart();
            }
            isActiivtyConnect = true;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_userhead:
                if (type == 0) {
                    StatisticHelper.getInst().reportNow("MIA");
                } else {
                    StatisticHelper.getInst().reportNow("OIA");
                }
                showUserBigHead(iv_userhead);
                break;
            case R.id.tv_back:
                finish();
                StatisticHelper.getInst().reportNow("MIB");
                break;
        }
    }

    /**
     * 通过大图浏览过程,显示用户头像
     */
    private void showUserBigHead(View headView) {
        // Without a URL the tap does nothing; subclasses supply the URL through setImageUrl.
        if(!TextUtils.isEmpty(imageUrl)){
            ArrayList<String> datas = new ArrayList<>();
            datas.add(imageUrl);
            Intent intent = new Intent(context, SpaceImageDetailActivity.class);
            intent.putExtra("images", datas);
            intent.putExtra("position", 0);
            // The small image's on-screen position and size are sent to the viewer together with
            // the one-item image list.
            int location[] = new int[2];
            headView.getLocationOnScreen(location);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                location[1] -= UICommonUtil.getScreenTopPixels(context);
            }
            intent.putExtra("locationX", location[0]);
            intent.putExtra("locationY", location[1]);
            intent.putExtra("width", headView.getWidth());
            intent.putExtra("height", headView.getHeight());
            startActivity(intent);
            // Zero for both animations turns off the default activity transition.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void initValues() {
        int radioTabHeight;
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT){
            radioTabHeight = UICommonUtil.dip2px(context,90);
        }else{
            radioTabHeight = UICommonUtil.dip2px(context,80);
        }
        // The result is the negative offset the header may move up to, leaving radioTabHeight of
        // it visible. Example: a 1080 px header with 80 dp at density 3 (240 px) gives -840.
        mMinHeaderTranslation = -mMinHeaderHeight + radioTabHeight;
    }
    /**
     * 设置头部
     */
    @Override
    protected void scrollHeader(int headerScrollY) {
        // The header moves opposite to the scroll and is clamped at the lower bound: with a bound
        // of -840, a scroll of 300 gives -300 and a scroll of 1000 gives -840.
        float newTranslationY = Math.max(-headerScrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(newTranslationY);
        int maxScroll = -mMinHeaderTranslation;
        getTitleColor(headerScrollY, maxScroll);
        // The two values are equal only when the clamp applied, meaning the header is pinned; only
        // then are the solid title bar, the title text and ll_profile_change shown.
        if (newTranslationY == mMinHeaderTranslation) {
            setNotificationBarColor(R.color.color_notification_bar);
            title.tv_title.setVisibility(View.VISIBLE);
            title.setClickable(true);
            title.ll_title.setBackgroundResource(R.color.color_notification_bar);
            ll_profile_change.setVisibility(View.VISIBLE);

        } else {
            title.setClickable(false);
            title.ll_title.setBackgroundResource(R.color.transparent);
            ll_profile_change.setVisibility(View.GONE);
            title.tv_title.setVisibility(View.GONE);
        }

    }
    /**
     * 获取title中间的颜色
     * @param headerScrollY 滑动的距离
     * @param maxScroll  最大可以滑动的距离
     */
    private void getTitleColor(int headerScrollY, int maxScroll) {
        //防止mMinHeaderTranslation等于0时除以0
        if (mMinHeaderTranslation==0) {
            return;
        }
        // Past the maximum the method returns early, so the color keeps the last value it was
        // given.
        if (headerScrollY>maxScroll) {
            return;
        }
        // 开始颜色值
        int startColorR =245;
        int startColorG = 80;
        int startColorB = 185;
        // 结束颜色值
        int endColorR = 255;
        int endColorG = 49;
        int endColorB = 127;

        // 最终计算的颜色值
        int resultColorR = (int) (startColorR + (endColorR - startColorR) * (float) headerScrollY / maxScroll);
        int resultColorG = (int) ((startColorG + (endColorG - startColorG) * (float) headerScrollY / maxScroll));
        int resultColorB = (int) ((startColorB + (endColorB - startColorB) * (float) headerScrollY / maxScroll));

        // 拼颜色
        int titleColor = Color.rgb(resultColorR, resultColorG, resultColorB);
        setNotificationBarAllColor(titleColor);
        rl_title_bg.setBackgroundColor(titleColor);
    }
    /**
     * 设置适配器
     */
    @Override
    protected void setupAdapter() {
        // Returns the fragments built in initBaseView instead of creating new ones; any position
        // above 1 yields the sponsor fragment.
        mAdapter = new ParallaxFragmentPagerAdapter(getFragmentManager()) {

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return personalActivityFragment;
                } else if (position == 1) {
                    return personalSinsgerFragment;
                } else {
                    return personalSponsorFragment;
                }
            }
        };
        mViewPager.setAdapter(mAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    /**
     * 当页面重新启动的时候调用此方法
     * 1.三个fragment重新刷新数据
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // Each fragment reloads whenever the activity returns to the foreground after being
        // stopped.
        if (personalActivityFragment != null)
        {
            personalActivityFragment.onActvityRestart();
        }
        if (personalSinsgerFragment != null)
        {
            personalSinsgerFragment.onActvityRestart();
        }
        if (personalSponsorFragment != null)
        {
            personalSponsorFragment.onActvityRestart();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Subclasses call this once the head image URL is known; showUserBigHead reads it.
     */
    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
    }

    /**
     * Takes effect only if called before onCreate, since the fragments receive the type when they
     * are created.
     */
    protected void setType(int type) {
        this.type = type;
    }
}
