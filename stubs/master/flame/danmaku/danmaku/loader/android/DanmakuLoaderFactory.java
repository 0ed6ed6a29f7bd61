/* Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory: the loader of bilibili-style XML streams. */
package master.flame.danmaku.danmaku.loader.android;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
	public static final String TAG_BILI = "bili";

	/** The loader for the tag; null for an unknown tag. */
	public static ILoader create(String tag) {
		if (!TAG_BILI.equals(tag)) {
			return null;
		}
		// A new loader is made on each call, where the library hands back one shared
		// BiliDanmakuLoader instance.
		return new ILoader() {
			private IDataSource<InputStream> source;

			@Override
			public void load(final InputStream stream) throws IllegalDataException {
				if (stream == null) {
					throw new IllegalDataException("no stream");
				}
				source = new IDataSource<InputStream>() {
					@Override
					public InputStream data() {
						return stream;
					}
				};
			}

			@Override
			public IDataSource<?> getDataSource() {
				return source;
			}
		};
	}
}
