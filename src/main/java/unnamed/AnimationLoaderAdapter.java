/*
 * Lets animation parsers resolve references through a BaseResourceManager. Only type 7 is
 * answered, through getAnimation, and section maps come from resource type 16.
 */
package unnamed;

import java.util.TreeMap;

final class AnimationLoaderAdapter implements ParseContext {
	final BaseResourceManager owner;

	AnimationLoaderAdapter(BaseResourceManager m) {
		owner = m;
	}

	@Override
	public final Object getValue(int t, String n, TreeMap o) {
		switch (t) {
		case 7:
			return owner.getAnimation(n, o);
		default:
			return null;
		}
	}

	@Override
	public final TreeMap getMap(String n) {
		return owner.getResourceMap(16, n);
	}
}
