/*
 * Spends the currency named in the endpoint by posting the given map to chaobi/consume.json, then
 * branches on the reply code. Code 0 calls success with an empty Bundle, code 1 calls fail, and
 * code 5 shows the server's message as a toast. An empty reply or any other code triggers no
 * callback.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.network;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.BeanInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;
import cn.com.pelletro.yunge.app.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.Map;

public class GetChaoBiConsume extends BackgroundTask<String> {
    Map mMap;
    OnPlayerListener mOnPlayerListener;

    public GetChaoBiConsume(Map map, OnPlayerListener onPlayerListener) {
        mMap = map;
        mOnPlayerListener = onPlayerListener;
    }
    @Override
    protected void onCompletion(String result, Throwable throwable, boolean cancelled) {
        if (!TextUtils.isEmpty(result)) {
            BeanInfo beanInfo = JSON.parseObject(result, BeanInfo.class);
            if(beanInfo.getCode()==0){
                Bundle bundle =new Bundle();
                // The bundle carries no data; success only signals that the code was 0.
                mOnPlayerListener.success(bundle);
            }else if(beanInfo.getCode()==1){
                mOnPlayerListener.fail();
            }else if(beanInfo.getCode()==5){
                // Code 5 goes straight to the user as a toast, and the listener hears nothing in
                // this case.
                ToastUtil.show(beanInfo.getMessage());
            }

        }
    }
    @Override
    protected String doWork() throws Exception {
        String url = Constants.hostUrlCloud+"chaobi/consume.json";
        return HttpUtils_2.getJsonByPost(url, mMap).toString();
    }
}
