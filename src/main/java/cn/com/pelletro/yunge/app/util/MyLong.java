/*
 * Parses a string to a long, returning 0 for null, empty or unparsable input; each result is first
 * stored in a static field shared by all callers.
 */
package cn.com.pelletro.yunge.app.util;

public class MyLong {
    private static long num=0;
    /**解析数字**/
    public static long parseLong(String strnum) {
        if (strnum == null || strnum.isEmpty()) {
            num=0;
        } else {
            try {
                num=Long.parseLong(strnum);
            } catch (Exception e) {
                e.printStackTrace();
                num=0;
            }
        }
        return num;
    }
}
