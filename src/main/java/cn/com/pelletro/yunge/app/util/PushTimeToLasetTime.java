/*
 * Turns a past timestamp in milliseconds into a Chinese relative-time label, picking the largest
 * nonzero unit among months, days, hours and minutes.
 */
package cn.com.pelletro.yunge.app.util;

/**
 * 系统推送消息，控制发出的时间的工具类。格式：  20天前
 *
 */
public class PushTimeToLasetTime {

	public String getPushTimes(long chattingTimes){
		long days = 0;
		long hours = 0;
		long mins = 0;
		long leaveTime = System.currentTimeMillis()-chattingTimes;  //剩余时间
		long moth = 0 ;
		String lastTime = "";
		// Months are 30-day blocks: 45 days elapsed gives moth 1 and "1月前", while 29 days gives
		// "29天前".
		moth = leaveTime/(1000*3600*24)/30 ;
		days = leaveTime/(1000*3600*24);
		leaveTime = leaveTime % (1000*3600*24);
		hours = leaveTime/(1000*3600);
		leaveTime = leaveTime % (1000*3600);
		mins = leaveTime/(1000*60);

		if(moth == 0 ){
			if(days!=0){
				lastTime= days+"天前";
			}else{
				if(hours!=0){
					lastTime = hours+"小时前";
				}else{
					lastTime = mins+"分钟前";
				}
			}
		}else{
			lastTime = moth+"月前";
		}
		return lastTime ;
	}

}
