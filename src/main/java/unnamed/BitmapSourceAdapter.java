package unnamed;

import java.util.TreeMap;

/**
 * Parse context for bitmaps: map lookups read image.ini, values go through the general dispatch.
 */
final class BitmapSourceAdapter implements ParseContext {
    
    final SkinResourceManager owner;
    
    BitmapSourceAdapter(SkinResourceManager ctx) {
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
