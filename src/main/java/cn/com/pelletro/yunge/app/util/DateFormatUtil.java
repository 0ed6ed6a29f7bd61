/*
 * Formats a timestamp given as seconds or milliseconds into a date string (yyyy-MM-dd or yyyy年MM月)
 * in the default time zone. It first scales the number so that it has 13 digits.
 */
package cn.com.pelletro.yunge.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    /**
     * 根据毫秒值，返回日期yyyy-MM-dd
     * @param longTime
     */
    public static String getTime(long longTime){
        String time="";
        try {
            if(longTime>0){
                int namlen=(""+longTime).length();
                // Scales the value by 10^(13-digits). A 10-digit seconds value such as 1500000000
                // gets mul=3 and becomes 1500000000000 ms, while a 14-digit value gets mul=-1 and
                // is divided by ten.
                int mul=13-namlen;
                longTime= (long) (longTime*Math.pow(10, mul));
                Date date = new Date(longTime);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                time = sdf.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return time;
    }
    /**
     * 根据毫秒值，返回年月yyyy年MM月
     * @param longTime 10位代表秒；13位代表毫秒
     */
    public static String getMothTime(long longTime){
    	java.util.Date date;
    	String time;
    	try {
    		int namlen=(""+longTime).length();
    		int mul=13-namlen;
    		longTime= (long) (longTime*Math.pow(10, mul));
    		date = new Date(longTime);
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
    		time = sdf.format(date);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return "";
    	}
    	return time;
    }
}
