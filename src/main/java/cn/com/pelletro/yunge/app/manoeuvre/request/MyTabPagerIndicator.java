/*
 * TabPageIndicator that reports a statistic event each time the parent class sets up click
 * handling for a tab, labelled with the bean last passed to InitCount. ActivityViewPagerAdapter
 * calls InitCount for every page it binds, so the event carries that page's tag name.
 */
package cn.com.pelletro.yunge.app.manoeuvre.request;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.pelletro.yunge.app.manoeuvre.bean.ActivityHomepagerBean;
import cn.com.pelletro.yunge.app.util.StatisticHelper;

import com.viewpagerindicator.TabPageIndicator;

public class MyTabPagerIndicator extends TabPageIndicator {
    private ActivityHomepagerBean activityHomepagerBean;

    public MyTabPagerIndicator(Context context) {
        super(context);
    }

    public MyTabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initTabClick(TabView tabView) {
        super.initTabClick(tabView);
        StatisticHelper.getInst().reportNow("AC_AC_"+activityHomepagerBean.getTagName());
    }

    public void InitCount(ActivityHomepagerBean activityHomepagerBean) {
        this.activityHomepagerBean = activityHomepagerBean;
    }
}
