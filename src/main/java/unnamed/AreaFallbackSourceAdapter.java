/*
 * Lets the KeyAreaParser used for code 5 areas fetch values through
 * SkinResourceManager.loadResource and read its sections from area.ini, which getResourceMap picks
 * for code 5.
 */
package unnamed;

import java.util.TreeMap;

final class AreaFallbackSourceAdapter implements ParseContext {
    final SkinResourceManager owner;

    AreaFallbackSourceAdapter(SkinResourceManager ctx) {
        owner = ctx;
    }

    @Override
    public final TreeMap getMap(String key) {
        return owner.getResourceMap(5, key);
    }

    @Override
    public final Object getValue(int type, String key, TreeMap c) {
        return owner.loadResource(type, key, c);
    }
}
