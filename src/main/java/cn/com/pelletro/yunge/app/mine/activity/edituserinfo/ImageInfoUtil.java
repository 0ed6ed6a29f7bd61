/*
 * Keeps two image file names in static fields shared by the whole process and turns them into full
 * paths under the external storage folder chillax/imgs. Setters store bare names, the getters
 * build the full path each time they are called, and clearImageInfo resets both names.
 */
package cn.com.pelletro.yunge.app.mine.activity.edituserinfo;

import android.os.Environment;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 记录用户图片的完整地址
 */
public class ImageInfoUtil implements Serializable {

    private static String userTempPath;
    private static String userBlurFilterPath;

    public static String getUserTempPath() {
        if (userTempPath == null) {
            return "";
        } else {
            return Environment.getExternalStorageDirectory() + "/chillax/imgs/" + userTempPath;
        }
    }

    /**
     * True only for a name that is neither null nor empty.
     */
    public static boolean hasTempPath() {
        return !TextUtils.isEmpty(userTempPath);
    }

    public static void setUserTempPath(String userPath) {
        userTempPath = userPath;
    }

    public static String getUserBlurFilterPath() {
        if (userBlurFilterPath == null) {
            return "";
        } else {
            return Environment.getExternalStorageDirectory() + "/chillax/imgs/" + userBlurFilterPath;
        }
    }

    public static void setUserBlurFilterPath(String userBlurFilterPath) {
        ImageInfoUtil.userBlurFilterPath = userBlurFilterPath;
    }

    /**
     * Sets empty strings rather than null, so afterwards the getters return the bare folder path
     * ending in a slash; hasTempPath is the way to test for an actual name.
     */
    public static void clearImageInfo() {
        userTempPath = "";
        userBlurFilterPath = "";
    }
}
