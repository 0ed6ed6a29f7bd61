/*
 * Wraps text in an HTML font tag with the given color; null text becomes empty and a null color
 * leaves the text unchanged.
 */
package cn.com.pelletro.yunge.app.util;

public class HTMLStrColorUtil {
    /**
     * 返回包含HTML的字符串拼接
     * @param text 内容
     * @param textcolor 颜色
     */
    public static String getString(String text,String textcolor){
        if(text==null){
            text="";
        }
        else{
        	if (textcolor!=null) {
        		text="<font color="+textcolor+">"+text+"</font>";
			}
        }
        return text;
    }
}
