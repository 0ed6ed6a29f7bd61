/*
 * Static prop-download helper taking a URL and a name; its body does nothing.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.network;

public class DownUtils {

    public static void download(String downloadUrl, String propName){
    }
}
