/*
 * Routes bitmap parser lookups to a ThemeResourceLoader. Every value type goes to loadByType, and
 * maps come from resource type 12, which that loader reads from image.ini.
 */
package unnamed;

import java.util.TreeMap;

final class ImageLoaderAdapter implements ParseContext {
	final ThemeResourceLoader owner;

	ImageLoaderAdapter(ThemeResourceLoader m) {
		owner = m;
	}

	@Override
	public final Object getValue(int t, String n, TreeMap o) {
		return owner.loadByType(t, n, o);
	}

	@Override
	public final TreeMap getMap(String n) {
		return owner.getResourceMap(12, n);
	}
}
