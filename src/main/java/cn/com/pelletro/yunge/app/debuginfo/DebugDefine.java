/*
 * Holds one process-wide flag, false by default, that any code can read or change.
 */
package cn.com.pelletro.yunge.app.debuginfo;

public class DebugDefine {
	/** 分享地址是否使用测试服务器 */
	public static boolean testNet = false;
}
