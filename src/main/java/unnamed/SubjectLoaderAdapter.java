/*
 * Routes subject parser lookups to a ThemeResourceLoader. Values go to loadByType, and maps come
 * from resource type 17, which that loader reads from subject.ini.
 */
package unnamed;

import java.util.TreeMap;

final class SubjectLoaderAdapter implements ParseContext {
	final ThemeResourceLoader owner;

	SubjectLoaderAdapter(ThemeResourceLoader m) {
		owner = m;
	}

	@Override
	public final Object getValue(int t, String n, TreeMap o) {
		return owner.loadByType(t, n, o);
	}

	@Override
	public final TreeMap getMap(String n) {
		return owner.getResourceMap(17, n);
	}
}
