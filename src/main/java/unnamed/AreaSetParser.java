/*
 * Builds one StyleSet from the attribute pairs of a theme element. initData creates a fresh set,
 * applyAttribute fills it one key at a time, and getResult hands it back. ThemeParser reads the
 * set's ids as mode ids for its AREA_SET table. Style-valued keys are resolved through the shared
 * ParseContext, and each lookup gets its own copy of scratchMap.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class AreaSetParser extends ElementParser {
    private StyleSet areaSet;

    public AreaSetParser(ParseContext resolver) {
        this.resolver = resolver;
    }

    @Override
    protected final void initHelper() {
        return;
    }

    @Override
    protected final void initData() {
        areaSet = new StyleSet();
    }

    @Override
    protected final void preprocess(TreeMap attribs, TreeMap fallback) {
        return;
    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
        // The value is a comma list of ints, e.g. "1,3" gives {1, 3}, and ThemeParser files the
        // set once for each of them.
        if (key.equalsIgnoreCase("TYPE")) {
            areaSet.ids = SkinUtils.splitToIntArray(value, ',');
        } else if (key.equalsIgnoreCase("STYLE")) {
            // If the name resolves to null, the style set by an earlier key stays in place, so a
            // bad reference does not clear the slot.
            StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
            if (style != null) {
                areaSet.normal = style;
            }
        } else if (key.equalsIgnoreCase("UP_FADE_STYLE")) {
            StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
            if (style != null) {
                areaSet.focused = style;
            }
        } else if (key.equalsIgnoreCase("DOWN_FADE_STYLE")) {
            StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
            if (style != null) {
                areaSet.pressed = style;
            }
        } else if (key.equalsIgnoreCase("SEPARATOR_STYLE")) {
            StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
            if (style != null) {
                areaSet.disabled = style;
            }
        } else if (key.equalsIgnoreCase("ANIMATION")) {
            // Unlike the style keys, the lookup result is stored here even when it is null.
            areaSet.animation = (AnimationData) resolver.getValue(7, value, new TreeMap(scratchMap));
        } else if (key.equalsIgnoreCase("IMAGE_COLOR")) {
            areaSet.stateFlags = SkinUtils.parseColor(value);
        } else {
            // Unknown keys return false, which reports the attribute as not consumed.
            return false;
        }
        return true;
    }

    @Override
    protected final Object getResult() {
        return areaSet;
    }
}
