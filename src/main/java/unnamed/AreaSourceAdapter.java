/*
 * Lets the AreaDataParser behind loadArea fetch every value through
 * SkinResourceManager.loadResource and read its sections from area.ini, which getResourceMap picks
 * for code 4.
 */
package unnamed;

import java.util.TreeMap;

final class AreaSourceAdapter implements ParseContext {
    final SkinResourceManager owner;

    AreaSourceAdapter(SkinResourceManager ctx) {
        owner = ctx;
    }

    @Override
    public final Object getValue(int type, String key, TreeMap c) {
        return owner.loadResource(type, key, c);
    }

    @Override
    public final TreeMap getMap(String key) {
        return owner.getResourceMap(4, key);
    }
}
