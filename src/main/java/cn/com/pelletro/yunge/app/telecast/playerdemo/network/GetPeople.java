/*
 * Requests people-count data for an activity video with a GET to activity/video/get.json. A reply
 * with code 0 goes to the listener raw under "peopleCount".
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.network;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.PeopleCountInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSON;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.Map;

public class GetPeople extends BackgroundTask<String> {
    Map<String, String> mMap;
    OnPlayerListener mOnPlayerListener;

    public GetPeople(Map<String, String> map, OnPlayerListener onPlayerListener) {
        mMap = map;
        mOnPlayerListener = onPlayerListener;
    }

    @Override
    protected String doWork() throws Exception {
        // This uses Constants.activityRequestUrl and getActivityJsonByGet, unlike the other tasks
        // here, which post to Constants.hostUrlCloud.
        String url = Constants.activityRequestUrl + "activity/video/get.json";
        return HttpUtils_2.getActivityJsonByGet(url, mMap).toString();
    }

    @Override
    protected void onCompletion(String result, Throwable throwable, boolean cancelled) {
        if (!TextUtils.isEmpty(result)) {

            PeopleCountInfo peopleCountInfo = JSON.parseObject(result, PeopleCountInfo.class);
            if (peopleCountInfo.getCode() == 0) {
                Bundle bundle =new Bundle();
                bundle.putString("peopleCount", result);
                mOnPlayerListener.success(bundle);
            }

        }
        else {
            mOnPlayerListener.fail();
        }
    }
}
