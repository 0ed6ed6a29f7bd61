/*
 * Callback that receives a query's JSON response, any error, and whether it was cancelled.
 */
package cn.com.pelletro.yunge.app.homepager.request.innerquery;

import com.alibaba.fastjson.JSONObject;

public interface OnQueryFinished {

    public void onQueryFinished(JSONObject response, Throwable error, boolean isCanceled);

}
