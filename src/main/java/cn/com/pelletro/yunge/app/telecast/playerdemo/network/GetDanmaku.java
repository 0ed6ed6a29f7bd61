/*
 * Requests barrage entries by posting the given map to activity/barrage/get.json in the
 * background. A non-empty reply with code 0 is passed raw to the listener under the key "barrage".
 * Nothing in this class calls fail(), so an empty reply or a non-zero code reaches the listener by
 * no path.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.BeanInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSON;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.Map;

public class GetDanmaku extends BackgroundTask<String> {
    Map mMap;
    Context mContext;
    OnPlayerListener mOnPlayerListener;

    public GetDanmaku(Map map, Context context, OnPlayerListener onPlayerListener){
        mMap=map;
        mContext=context;
        mOnPlayerListener=onPlayerListener;
    }
    @Override
    protected String doWork() throws Exception {

        String url = Constants.hostUrlCloud+"activity/barrage/get.json";
        return HttpUtils_2.getJsonByPost(url, mMap).toString();
    }

    @Override
    protected void onCompletion(String result, Throwable throwable, boolean cancelled) {
        if (!TextUtils.isEmpty(result)) {

            // This parse has no try block, so a JSON parse error thrown here propagates out of
            // onCompletion.
            BeanInfo beanInfo = JSON.parseObject(result, BeanInfo.class);
            if(beanInfo.getCode()==0){
                Bundle bundle =new Bundle();
                bundle.putString("barrage",result);
                mOnPlayerListener.success(bundle);
            }
        }
    }
}
