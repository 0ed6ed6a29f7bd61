/*
 * Fetches the prop list from prop/get.json and checks the reply. A non-empty reply whose code is 0
 * is saved in shared preferences under "propInfo" and also passed raw to the listener under that
 * same key. An empty reply, a non-zero code or an exception thrown while parsing ends in fail().
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.network;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.PropInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;
import cn.com.pelletro.yunge.app.util.SharePreferencesUtil;

import com.alibaba.fastjson.JSON;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;
import java.util.Map;

public class DownProp extends BackgroundTask<String> {
    /**
     * Nothing in this class adds entries, so unless other code fills it the request posts no
     * parameters.
     */
    Map<String,String> mMap=new HashMap<>();
    OnPlayerListener mOnPlayerListener;
    Context mContext;

    public DownProp(Context context,OnPlayerListener onPlayerListener){
        mContext=context;
        mOnPlayerListener=onPlayerListener;
    }
    @Override
    protected String doWork() throws Exception {
        String url=Constants.hostUrlCloud+"prop/get.json";
        return HttpUtils_2.getJsonByPost(url,mMap).toString();
    }

    @Override
    protected void onCompletion(String result, Throwable throwable, boolean cancelled) {
        try {
            if(!TextUtils.isEmpty(result)) {
                PropInfo propInfo = JSON.parseObject(result, PropInfo.class);

                if (propInfo.getCode() == 0) {
                    // The reply is cached before the callback runs, so the listener can already
                    // read it back from preferences.
                    SharePreferencesUtil.saveStringData("propInfo", result);
                    Bundle bundle = new Bundle();
                    bundle.putString("propInfo", result);
                    mOnPlayerListener.success(bundle);
                    // Returning here keeps the fail() call below from running after a success.
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        mOnPlayerListener.fail();

    }

}
