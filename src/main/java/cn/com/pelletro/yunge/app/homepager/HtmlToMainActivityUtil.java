/*
 * Opens the screen for an activity: a type of 0 opens a web page, and any other value opens the
 * video player. The ActivityBean overload sends the bean and its html URL to NomalWebActivity. The
 * id overload sends only the id to MainWebActivity. Both do nothing when the id is empty or the
 * context is null.
 */
package cn.com.pelletro.yunge.app.homepager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.pelletro.yunge.app.homepager.activityweb.MainWebActivity;
import cn.com.pelletro.yunge.app.homepager.activityweb.NomalWebActivity;
import cn.com.pelletro.yunge.app.homepager.bean.ActivityBean;
import cn.com.pelletro.yunge.app.telecast.playerdemo.VideoPlayerActivity;

/**
 * html页面跳转工具类
 */

public class HtmlToMainActivityUtil {

    /**
     * 纯活动基本信息
     */
    public static void toMainWebActivity(Context context, ActivityBean activityBean) {
        if (activityBean != null&& !TextUtils.isEmpty(activityBean.getActivityId())) {
            if (context != null) {

                // Any non-zero type, for example 1, takes the video branch, which passes the bean
                // and its id as extras.
                if(activityBean.getActType() == 0) {
                    // type==0代表普通活动页
                    Intent intent = new Intent(context, NomalWebActivity.class);
                    intent.putExtra("activityBean", activityBean);
                    intent.putExtra("showUrl", activityBean.getHtmlUrl());
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("activityBean", activityBean);
                    intent.putExtra("activityId", activityBean.getActivityId());
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * 根据活动id跳转
     */
    public static void toMainWebActivity(Context context, String activityId, int type) {
        if (!TextUtils.isEmpty(activityId)) {
            if(context!=null){

                // Unlike the bean overload, type 0 here opens MainWebActivity and passes only the
                // id, with no bean or URL.
                if(type==0) {
                    // type==0代表普通活动页
                    Intent intent = new Intent(context, MainWebActivity.class);
                    intent.putExtra("activityId", activityId);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("activityId", activityId);
                    context.startActivity(intent);
                }
            }
        }
    }

}
