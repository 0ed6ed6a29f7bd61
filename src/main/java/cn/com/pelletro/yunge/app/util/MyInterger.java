/*
 * Parses an int from trimmed text; null, empty, unparseable or out-of-range text gives 0. E.g. "
 * 42 " gives 42, while "2.5" or "3000000000" give 0.
 */
package cn.com.pelletro.yunge.app.util;

public class MyInterger {
    /**解析数字, 不能解析时为0**/
    public static int parseInt(String strnum) {
        if (strnum == null || strnum.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(strnum.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
