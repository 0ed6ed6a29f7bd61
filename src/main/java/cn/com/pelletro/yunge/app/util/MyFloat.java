/*
 * Parses a float from trimmed text; null, empty or unparseable text gives 0. E.g. " 2.5 " gives
 * 2.5, while "abc" prints a stack trace and gives 0.
 */
package cn.com.pelletro.yunge.app.util;

public class MyFloat {
    /**解析数字, 不能解析时为0**/
    public static float parseFloat(String strnum) {
        if (strnum == null || strnum.isEmpty()) {
            return 0;
        }
        try {
            return Float.parseFloat(strnum.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
