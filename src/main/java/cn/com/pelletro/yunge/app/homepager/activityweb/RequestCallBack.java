/*
 * Declares an empty public class with no fields or methods.
 */
package cn.com.pelletro.yunge.app.homepager.activityweb;

public class RequestCallBack{
}
