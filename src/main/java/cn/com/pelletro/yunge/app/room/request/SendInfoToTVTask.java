package cn.com.pelletro.yunge.app.room.request;

import android.util.Log;

import cn.com.pelletro.yunge.app.room.bean.SendInfoTVBean;
import cn.com.pelletro.yunge.app.util.HttpUtils_2;

import com.alibaba.fastjson.JSONObject;
import com.coyotelib.core.threading.BackgroundTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：消息联系盒子判断  是否成功接受到消息
 */

public class SendInfoToTVTask extends BackgroundTask<Object> {
    SendInfoTVBean sendInfoTVBean;
    public SendInfoToTVTask(SendInfoTVBean sendInfoTVBean){
        this.sendInfoTVBean = sendInfoTVBean;
    }

    @Override
    protected Object doWork() throws Exception {
        // All four values come from the same bean, and the box IP is used both as a form field and
        // as the host of the URL.
        Map<String,String> pMap = new HashMap<>();
        pMap.put("boxIp", sendInfoTVBean.getBoxIp());
        pMap.put("msgContent",sendInfoTVBean.getMsgContent());
        pMap.put("msgType",sendInfoTVBean.getMsgType());
        pMap.put("userName",sendInfoTVBean.getUserName());
        return HttpUtils_2.getJsonByPostNocryo("http://"+ sendInfoTVBean.getBoxIp()+"/interaction", pMap);
    }

    @Override
    protected void onCompletion(Object result, Throwable exception, boolean cancelled) {
        // Only the result is read here; a null result logs failure, and the exception and
        // cancelled flags are not checked.
        if (result != null) {
            JSONObject json = JSONObject.parseObject( result.toString());
            if (json.getIntValue("code") == 0){//发送成功
                Log.d(getClass().getName(), "消息成功发送盒子");
            }else{
                Log.d(getClass().getName(), "消息发送盒子失败");
            }
        }else{
            Log.d(getClass().getName(), "消息发送盒子失败");
        }
    }
}
