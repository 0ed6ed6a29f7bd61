/*
 * Sends a comment by posting the supplied map to activity/comment/add.json in doWork on the
 * background thread. The task holds no listener, and its completion step takes no action on the
 * reply string.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.network;

import cn.com.pelletro.yunge.app.util.Constants;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.coyotelib.core.threading.BackgroundTask;

import java.util.Map;

public class AddComment extends BackgroundTask<String> {
    Map mMap;

    public AddComment(Map map){
        mMap=map;
    }
    @Override
    protected String doWork() throws Exception {
        String url=Constants.hostUrlCloud+"activity/comment/add.json";
        return HttpUtils_2.getJsonByPost(url,mMap).toString();
    }

    @Override
    protected void onCompletion(String result, Throwable throwable, boolean cancelled) {

    }
}
