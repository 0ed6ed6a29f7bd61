/*
 * Adds a user to an activity by posting the supplied map to activity/user/add.json in the
 * background, then parses the reply into a GroupInfo. When its code is 0, the parsed object goes
 * to the listener inside a Bundle under the key "groupInfo". A null reply or a non-zero code
 * produces no callback.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.network;

import android.os.Bundle;

import cn.com.pelletro.yunge.app.telecast.playerdemo.bean.GroupInfo;
import cn.com.pelletro.yunge.app.telecast.playerdemo.interfaces.OnPlayerListener;
import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSON;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.Map;

public class AddUserGroup extends BackgroundTask<String> {
    Map<String, String> mMap;
    OnPlayerListener mOnPlayerListener;

    public AddUserGroup(Map<String, String> map, OnPlayerListener onPlayerListener) {
        mMap = map;
        mOnPlayerListener = onPlayerListener;
    }

    @Override
    protected String doWork() throws Exception {
        String url = Constants.hostUrlCloud + "activity/user/add.json";
        return HttpUtils_2.getJsonByPost(url, mMap).toString();
    }

    @Override
    protected void onCompletion(String result, Throwable throwable, boolean cancelled) {
        if (result != null) {
            GroupInfo groupInfo = JSON.parseObject(result, GroupInfo.class);
            if (groupInfo.getCode() == 0) {
                Bundle bundle = new Bundle();
                // putSerializable takes a Serializable, so GroupInfo has to implement it for this
                // line to compile; the object itself, not the raw JSON, is what callers receive.
                bundle.putSerializable("groupInfo", groupInfo);
                mOnPlayerListener.success(bundle);
            }
        }
    }
}
