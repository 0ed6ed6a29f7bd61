/*
 * Loads comments by posting the supplied map to activity/comment/get.json, then parses the reply
 * as a BeanInfo. With code 0 the raw JSON goes to the listener under the key "comments". An empty
 * reply, a non-zero code or an exception thrown while parsing all end in fail().
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.network;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.BeanInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.CommentInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSON;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.List;
import java.util.Map;

public class GetComment extends BackgroundTask<String> {
    OnPlayerListener mOnPlayerListener;
    private Map<String, String> mMap;
    private List<CommentInfo> mCommentInfos;
    private Bundle mBundle;

    public GetComment(Map<String,String> map,OnPlayerListener onPlayerListener){
        mMap = map;
        mOnPlayerListener=onPlayerListener;
    }
    @Override
    protected String doWork() throws Exception {

        String url=Constants.hostUrlCloud+"activity/comment/get.json";
        return HttpUtils_2.getJsonByPost(url,mMap).toString();
    }

    @Override
    protected void onCompletion(String result, Throwable throwable, boolean cancelled) {
        try {
            if(!TextUtils.isEmpty(result)) {
                BeanInfo beanInfo = JSON.parseObject(result, BeanInfo.class);

                if (beanInfo.getCode() == 0) {
                    // The parsed list is kept in a field, but the listener receives the raw string
                    // rather than this list.
                    mCommentInfos = beanInfo.getData();
                    // A fresh Bundle is created on each completion, so a bundle handed out earlier
                    // is not changed by a later run.
                    mBundle = new Bundle();
                    mBundle.putString("comments", result);
                    mOnPlayerListener.success(mBundle);
                    // Returning here stops the trailing fail() from firing after a success.
                    return;
                }
            }
        }catch (Exception e){
            // Malformed JSON is caught here and falls through to fail() below.
            e.printStackTrace();
        }
        mOnPlayerListener.fail();

    }
}
