/*
 * Serves area, dimension and style lookups from a BaseResourceManager. Types 4, 8 and 9 map to
 * getArea, getDimens and getStyle, every other type yields null, and section maps come from
 * resource type 14.
 */
package unnamed;

import java.util.TreeMap;

final class StyleDimensLoaderAdapter implements ParseContext {
	final BaseResourceManager owner;

	StyleDimensLoaderAdapter(BaseResourceManager m) {
		owner = m;
	}

	@Override
	public final Object getValue(int t, String n, TreeMap o) {
		switch (t) {
		case 4:
			return owner.getArea(n, o);
		case 8:
			return owner.getDimens(n, o);
		case 9:
			return owner.getStyle(n, o);
		default:
			return null;
		}
	}

	@Override
	public final TreeMap getMap(String n) {
		return owner.getResourceMap(14, n);
	}
}
