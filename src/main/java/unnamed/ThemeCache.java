/*
 * Holds two string-keyed maps of BitmapFrame and looks frames up with a suffixed key, falling back
 * to a shared suffix.
 */
package unnamed;

import android.content.Context;

import java.util.TreeMap;

public final class ThemeCache {
	public Context context;

	public TreeMap firstCache;
	public TreeMap secondCache;

	public static ThemeCache instance;

	public ThemeCache(Context context) {
		this.context = context;
		firstCache = new TreeMap();
		secondCache = new TreeMap();
	}

	public final BitmapFrame findItem(String key, boolean isSecond, boolean isFirst) {
		if(key != null)
		{
			// For example, key "bg" becomes "bg2" when isSecond is set, else "bg1"; if absent,
			// "bg3" is tried.
			String fullKey = isSecond ? (key + "2") : (key + "1");
			TreeMap treemap = isFirst ? firstCache : secondCache;
			if(treemap != null)
			{
				BitmapFrame frame = (BitmapFrame)treemap.get(fullKey);
				if(frame == null){
					// 回退到不区分类型的条目
					frame = (BitmapFrame)treemap.get(key + "3");
				}
				return frame;
			}
		}
		return null;
	}

}
