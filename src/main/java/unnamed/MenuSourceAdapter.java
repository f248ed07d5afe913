package unnamed;

import java.util.TreeMap;

/**
 * Parse context for menus: map lookups read menu.ini, values go through general dispatch.
 */
final class MenuSourceAdapter implements ParseContext {
    final SkinResourceManager owner;

    MenuSourceAdapter(SkinResourceManager ctx) {
        owner = ctx;
    }

    @Override
    public final Object getValue(int type, String key, TreeMap c) {
        return owner.loadResource(type, key, c);
    }

    @Override
    public final TreeMap getMap(String key) {
        return owner.getResourceMap(18, key);
    }
}
