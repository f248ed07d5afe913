/*
 * Lets a parser fetch values and sections through a BaseResourceManager: only type 11 yields a
 * value, a drawable looked up by name, any other type gives null, and section maps come from
 * resource code 7.
 */
package unnamed;

import java.util.TreeMap;

final class AnimationSourceAdapter implements ParseContext {
    final BaseResourceManager owner;

    AnimationSourceAdapter(BaseResourceManager ctx) {
        owner = ctx;
    }

    @Override
    public final Object getValue(int type, String key, TreeMap c) {
        switch (type) {
        case 11:
            return owner.getDrawableByName(key, c);
        default:
            return null;
        }
    }

    @Override
    public final TreeMap getMap(String key) {
        return owner.getResourceMap(7, key);
    }
}
