/* Stand-in for DanmakuFlameMaster's Danmakus: a list of comments. */
package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class Danmakus {
	/**
	 * Kept in the order added, unlike the library's default set, which sorts comments by time.
	 */
	private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

	public void addItem(BaseDanmaku danmaku) {
		items.add(danmaku);
	}

	public List<BaseDanmaku> getCollection() {
		return items;
	}
}
