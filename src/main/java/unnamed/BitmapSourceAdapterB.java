package unnamed;

import java.util.TreeMap;

/**
 * Same behaviour as the other bitmap context; used by the synchronized bitmap loader.
 */
final class BitmapSourceAdapterB implements ParseContext {

    final SkinResourceManager owner;
    
    BitmapSourceAdapterB(SkinResourceManager ctx) {
        owner = ctx;
    }

    @Override
    public final Object getValue(int type, String key, TreeMap c) {
        return owner.loadResource(type, key, c);
    }

    @Override
    public final TreeMap getMap(String key) {
        return owner.getResourceMap(12, key);
    }
}
