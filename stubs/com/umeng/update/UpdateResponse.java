/* Stand-in for the Umeng update SDK: the newest version the server offers. */
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;
	/** Size of the apk in bytes. */
	public String target_size;
	/** Where the apk is downloaded from. */
	public String path;
}
