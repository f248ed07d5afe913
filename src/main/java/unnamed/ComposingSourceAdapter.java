package unnamed;

import java.util.TreeMap;

/**
 * Nested type 10 references call the composing loader directly; map lookups read composing.ini.
 */
final class ComposingSourceAdapter implements ParseContext {
    final SkinResourceManager owner;

    ComposingSourceAdapter(SkinResourceManager ctx) {
        owner = ctx;
    }

    @Override
    public final Object getValue(int type, String key, TreeMap c) {
        switch (type) {
        case 10:
            return owner.loadComposing(key, c);
        default:
            return owner.loadResource(type, key, c);
        }
    }

    @Override
    public final TreeMap getMap(String key) {
        return owner.getResourceMap(10, key);
    }
}
