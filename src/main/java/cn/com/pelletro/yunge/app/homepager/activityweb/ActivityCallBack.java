/*
 * Receives an asynchronous result; ActivityUtil.getShareCode passes the share-code string.
 */
package cn.com.pelletro.yunge.app.homepager.activityweb;

public interface ActivityCallBack {

    public void requstFinish(Object result);
}
