package unnamed;

import java.util.TreeMap;

/**
 * Nested type 2 references reload keyboards, returning duplicates; map lookups read keyboard.ini.
 */
final class KeyboardSourceAdapter implements ParseContext {
    final SkinResourceManager owner;

    KeyboardSourceAdapter(SkinResourceManager ctx) {
        owner = ctx;
    }

    @Override
    public final Object getValue(int type, String key, TreeMap c) {
        switch (type) {
        case 2:
            return owner.loadKeyboard(key, c);
        default:
            return owner.loadResource(type, key, c);
        }
    }

    @Override
    public final TreeMap getMap(String key) {
        return owner.getResourceMap(2, key);
    }
}
