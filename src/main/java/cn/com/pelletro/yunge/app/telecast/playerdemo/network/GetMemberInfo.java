/*
 * Fetches group members by posting the supplied map to activity/group/member/get.json on the
 * background thread. A non-empty reply whose code is 0 reaches the listener as raw JSON under
 * "memberInfo". Any other result calls fail() once.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.network;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.MemberInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSON;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.Map;

public class GetMemberInfo extends BackgroundTask<String> {
    Map<String, String> mMap;
    OnPlayerListener mOnPlayerListener;

    public GetMemberInfo(Map<String, String> map, OnPlayerListener onPlayerListener) {
        mMap = map;
        mOnPlayerListener = onPlayerListener;
    }

    @Override
    protected String doWork() throws Exception {
        String url = Constants.hostUrlCloud + "activity/group/member/get.json";
        return HttpUtils_2.getJsonByPost(url, mMap).toString();
    }

    @Override
    protected void onCompletion(String result, Throwable throwable, boolean cancelled) {
        // An empty reply or a non-zero code fails.
        if (!TextUtils.isEmpty(result)) {

            // Only the code is read from the parsed MemberInfo; the listener is given the unparsed
            // string.
            MemberInfo memberInfo = JSON.parseObject(result, MemberInfo.class);
            if (memberInfo.getCode() == 0) {
                Bundle bundle =new Bundle();
                bundle.putString("memberInfo", result);
                mOnPlayerListener.success(bundle);
                // Returning here keeps the trailing fail() from running after success.
                return;
            }

        }
        mOnPlayerListener.fail();
    }
}
