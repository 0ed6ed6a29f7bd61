/*
 * Counts and trims bracketed tokens in chat text. getChineseNum counts characters in the range
 * U+4E00 to U+9FA5, and getEnoijNum counts [..] groups. isEndWithEmoij checks whether the text
 * ends in such a group, and getMyStr cuts off a trailing unclosed [ along with everything after
 * it.
 */
package cn.com.pelletro.yunge.app.telecast.playerdemo.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTextUtil {
	public static int getChineseNum(String str){
		int num = 0;
		String regEx="[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        while(matcher.find()){  
        	num++;
        }
		return num;
	}
	
	public static int getEnoijNum(String str){
		int num = 0;
		// A group is [ followed by at least one non-] character and then ], so "[]" is not counted
		// and "[a[b]" counts once.
		Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
		Matcher matcher = sinaPatten.matcher(str);
		while (matcher.find()) {
			num++;
		}
		return num;
	}
	
	/**判断字符串是否以[...]形式的表情结尾*/	
	public static boolean isEndWithEmoij(String str){
		if(str.length()<4){
			return false;
		}
		if(!str.contains("[")){
			return false;
		}
		// Only the part from the last [ onward is tested, so "hi[ok]" passes while "[ok]x" fails.
		String lastChildString = str.substring(str.lastIndexOf("["));
		
		int num = 0;
		Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]$", Pattern.CASE_INSENSITIVE);
		Matcher matcher = sinaPatten.matcher(lastChildString);
		while (matcher.find()) {
			num++;
		}
		if(num<1){
			return false;
		}
		return true;
	}
	
	/**去掉末尾未闭合的[及其后的内容*/
	public static String getMyStr(String str){
		if (str.isEmpty()) {
			return str;
		}
		
		//如果存在未结束的[,从开始至[的字符串均有效
		if (str.contains("[")&&!str.substring(str.lastIndexOf("[")).contains("]")) {
			return str.substring(0, str.lastIndexOf("["));
		}		
		return str;
	}

}
