package unnamed;

import java.util.TreeMap;

/**
 * Context for the key loader; map lookups read key.ini, with no special value routing.
 */
final class KeyParserSourceAdapter implements ParseContext {
    final SkinResourceManager owner;

    KeyParserSourceAdapter(SkinResourceManager instance) {
        owner = instance;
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
