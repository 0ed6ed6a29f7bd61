/* Stand-in for PLDroidPlayer's Util: an rtmp:// URL or an .m3u8 playlist is a live stream. */
package com.pili.pldroid.player.common;

public class Util {
	public static boolean isLiveStreaming(String url) {
		if (url == null) {
			return false;
		}
		int query = url.indexOf('?');
		String path = query < 0 ? url : url.substring(0, query);
		return url.startsWith("rtmp://") || path.endsWith(".m3u8");
	}
}
