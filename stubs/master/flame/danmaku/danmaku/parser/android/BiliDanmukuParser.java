/*
 * Stand-in for DanmakuFlameMaster's BiliDanmukuParser: reads bilibili-style XML,
 * <d p="seconds,type,size,color,...">text</d>, from its data source's stream.
 */
package master.flame.danmaku.danmaku.parser.android;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class BiliDanmukuParser extends BaseDanmakuParser {
	/** The comments read; on bad XML, those read before it. */
	@Override
	protected Danmakus parse() {
		Danmakus danmakus = new Danmakus();
		if (mDataSource == null || !(mDataSource.data() instanceof InputStream)) {
			return danmakus;
		}
		try {
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput((InputStream) mDataSource.data(), "UTF-8");
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				String p = event == XmlPullParser.START_TAG && "d".equals(xml.getName()) ? xml.getAttributeValue(null, "p") : null;
				if (p == null) {
					continue;
				}
				String[] values = p.split(",");
				BaseDanmaku danmaku = new BaseDanmaku(Integer.parseInt(values[1]));
				danmaku.time = (long) (Float.parseFloat(values[0]) * 1000);
				// The size stays as written in the XML, while the library's parser scales it by
				// the screen density before use.
				danmaku.textSize = Float.parseFloat(values[2]);
				danmaku.textColor = (int) Long.parseLong(values[3]) | 0xFF000000;
				danmaku.text = xml.nextText();
				danmakus.addItem(danmaku);
			}
		} catch (Exception e) {
			Log.w("BiliDanmukuParser", "bad danmaku data", e);
		}
		return danmakus;
	}
}
