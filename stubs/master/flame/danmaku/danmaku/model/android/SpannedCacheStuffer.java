/* Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (drawing of spanned text; nothing drawn here). */
package master.flame.danmaku.danmaku.model.android;

public class SpannedCacheStuffer extends BaseCacheStuffer {
}
