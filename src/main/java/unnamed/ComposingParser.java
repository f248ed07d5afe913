/*
 * Parses a composing element into a StyleBindingData through the prepare-then-applyAttributes
 * sequence. ThemeParser calls loadFromMap and files the result under each id in sizes.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class ComposingParser extends ElementParser {
	private StyleBindingData composing;

	@Override
    protected final void initHelper() {
		return;
	}

	@Override
    protected final void initData() {
		composing = new StyleBindingData();
		return;
	}

	@Override
    protected final void preprocess(TreeMap attribs, TreeMap fallback) {
		return;
	}

	public ComposingParser(ParseContext resolver) {
        super(resolver);
    }

	@Override
    protected final boolean applyAttribute(String key, String value) {
		if (key.equalsIgnoreCase("TYPE")) {
			// sizes also serves as the mode-id list that ThemeParser reads for this entry.
			composing.sizes = SkinUtils.splitToIntArray(value, ',');
		} else if (key.equalsIgnoreCase("STYLE")) {
			StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
			if (style != null) {
				composing.style = style;
			}
		} else if (key.equalsIgnoreCase("FORE_STATE")) {
			// The value names another attribute map, and that map is turned into a SparseArray; a
			// null or empty result keeps the previous pictureMap.
			SparseArray array = buildSparseArray(resolver.getMap(value));
			if (array != null && array.size() > 0) {
				composing.pictureMap = array;
			}
		} else if (key.equalsIgnoreCase("IMAGE_COLOR")) {
			composing.count = SkinUtils.parseColor(value);
		} else {
			return false;
		}
		return true;
	}

	@Override
    protected final Object getResult() {
		return composing;
	}

	public final StyleBindingData loadFromMap(TreeMap attribs) {
		// Runs the same steps as build with no fallback attributes, and returns the typed object
		// so callers need no cast.
		prepare(attribs, null);
		applyAttributes();
		return composing;
	}

	@Override
	public final Object build(TreeMap attr, TreeMap fallbackAttr) {
		prepare(attr, fallbackAttr);
		applyAttributes();
        return composing;
	}
}
