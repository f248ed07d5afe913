/*
 * Collects StyleData objects keyed by state into a SparseArray. Each state attribute names a
 * style, the ParseContext resolves it, and the resolved style is stored under an int state key.
 * Names that do not resolve are skipped, so that state stays absent from the result.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

import java.util.TreeMap;

public final class StateStyleParser2 extends ElementParser {
	private SparseArray styles;

	@Override
	protected final void initHelper() {
		// Sets the strategy held by ElementParser; this parser's own preprocess does nothing.
		strategy = (new EmptyPreParser(resolver));
		return;
	}

	@Override
	protected final void initData() {
		styles = new SparseArray();
		return;
	}

	@Override
	protected final void preprocess(TreeMap attribs, TreeMap fallback) {
		return;
	}

    public StateStyleParser2(ParseContext resolver) {
        super(resolver);
    }

	// Keys are state flags: 1 normal, 2 pressed, 4 focused, 8 selected, 16 disabled
	@Override
	protected final boolean applyAttribute(String key, String value) {
		if (key.equalsIgnoreCase("NORMAL")) {
			StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
			if (style != null) {
				styles.put(1, style);
			}
		} else if (key.equalsIgnoreCase("PRESSED")) {
			StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
			if (style != null) {
				styles.put(2, style);
			}
		} else if (key.equalsIgnoreCase("FOCUSED")) {
			StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
			if (style != null) {
				styles.put(4, style);
			}
		} else if (key.equalsIgnoreCase("SELECTED")) {
			StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
			if (style != null) {
				styles.put(8, style);
			}
		} else if (key.equalsIgnoreCase("DISABLED")) {
			StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
			if (style != null) {
				styles.put(16, style);
			}
		} else if (key.equalsIgnoreCase("FIXED")) {
			// FIXED and VALID reuse keys 2 and 1, the same as PRESSED and NORMAL, so within each
			// pair whichever is applied later replaces the other. INVALID uses 3, which is 1 | 2.
			StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
			if (style != null) {
				// The style is looked up a second time for the stored value; the first lookup only
				// decides whether anything is stored.
				styles.put(2,
						(StyleData) resolver.getValue(9, value, new TreeMap(scratchMap)));
			}
		} else if (key.equalsIgnoreCase("INVALID")) {
			StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
			if (style != null) {
				styles.put(3,
						(StyleData) resolver.getValue(9, value, new TreeMap(scratchMap)));
			}
		} else if (key.equalsIgnoreCase("VALID")) {
			StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
			if (style != null) {
				styles.put(1,
						(StyleData) resolver.getValue(9, value, new TreeMap(scratchMap)));
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected final Object getResult() {
		return styles;
	}
}
