package cn.com.pelletro.yunge.app.homepager.request.innerquery;

import com.alibaba.fastjson.JSONObject;

public interface OnQueryFinished {

    /**
     * Despite its name, responseString is a parsed JSONObject, not raw text.
     */
    public void onQueryFinished(JSONObject responseString, Throwable error, boolean isCanceled);

}
