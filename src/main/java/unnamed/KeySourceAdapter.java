package unnamed;

import java.util.TreeMap;

/**
 * Types 19 and 20 go to the unpooled popup-action and key loaders; everything else uses the
 * general dispatch.
 */
final class KeySourceAdapter implements ParseContext {
    final SkinResourceManager owner;

    KeySourceAdapter(SkinResourceManager ctx) {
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
