package unnamed;

import java.util.TreeMap;

/**
 * Same routing as the fallback key context, paired with the newer key parser for high-version
 * themes.
 */
final class KeySourceAdapterB implements ParseContext {
    final SkinResourceManager owner;

    KeySourceAdapterB(SkinResourceManager ctx) {
        owner = ctx;
    }

    @Override
    public final Object getValue(int type, String key, TreeMap c) {
        if (type == 19) {
            return owner.loadKeyBackup(key, c);
        } else if (type == 20) {
            return owner.loadKey(key, c);
        } else {
            return owner.loadResource(type, key, c);
        }
    }

    @Override
    public final TreeMap getMap(String key) {
        return owner.getResourceMap(6, key);
    }
}
