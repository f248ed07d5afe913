package unnamed;

import java.util.TreeMap;

/**
 * Context for popup actions; map lookups read key.ini, and values use the general dispatch.
 */
final class KeyBackupSourceAdapter implements ParseContext {
    final SkinResourceManager owner;

    KeyBackupSourceAdapter(SkinResourceManager ctx) {
        owner = ctx;
    }

    @Override
    public final Object getValue(int type, String key, TreeMap c) {
        return owner.loadResource(type, key, c);
    }

    @Override
    public final TreeMap getMap(String key) {
        return owner.getResourceMap(6, key);
    }
}
