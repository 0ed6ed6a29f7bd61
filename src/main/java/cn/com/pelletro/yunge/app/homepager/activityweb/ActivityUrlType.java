/*
 * getUrlType takes no input and always returns 0.
 */
package cn.com.pelletro.yunge.app.homepager.activityweb;

public class ActivityUrlType {

    public static int getUrlType(){
        return 0;
    }
}
