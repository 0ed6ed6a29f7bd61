/*
 * Removes a user from an activity by posting the supplied map to activity/user/delete.json. doWork
 * runs on the background thread and returns the reply body as a string.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.network;

import android.os.Bundle;
import android.text.TextUtils;

import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.coyotelib.core.threading.BackgroundTask;

import java.util.Map;

public class DeleteUser extends BackgroundTask<String> {
    OnPlayerListener mOnPlayerListener;
    private Map<String, String> mMap;
    private Bundle mBundle;

    /**
     * The map is held by reference, so entries the caller changes before doWork runs are the ones
     * that get posted.
     */
    public DeleteUser(Map<String, String> map, OnPlayerListener onPlayerListener) {
        mMap = map;
        mOnPlayerListener = onPlayerListener;
    }

    @Override
    protected String doWork() throws Exception {
        String url = Constants.hostUrlCloud + "activity/user/delete.json";
        return HttpUtils_2.getJsonByPost(url, mMap).toString();
    }

    @Override
    protected void onCompletion(String result, Throwable throwable, boolean cancelled) {
        if (!TextUtils.isEmpty(result)) {

        }
    }
}
