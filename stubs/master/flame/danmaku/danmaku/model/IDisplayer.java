/* Stand-in for DanmakuFlameMaster's IDisplayer: the style constant the app sets. */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
	int DANMAKU_STYLE_STROKEN = 2;
}
