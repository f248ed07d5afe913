/*
 * Collects per-state styles into a ViewMapData. TYPE gives the state ids, BACK_STATE and
 * FORE_STATE give whole bitmap and style maps, and STYLE adds a single style under key 1. It sets
 * no pre-parse strategy and keeps the inherited parse flow.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class StateStyleParser extends ElementParser {
	private ViewMapData state;

	public StateStyleParser(ParseContext context) {
		super(context);
	}

	@Override
	protected final void initData() {
		state = new ViewMapData();
	}

	@Override
	protected final void preprocess(TreeMap s, TreeMap p) {
	}

	@Override
	protected final boolean applyAttribute(String n, String v) {
		if (n.equalsIgnoreCase("TYPE")) {
			state.ids = SkinUtils.splitToIntArray(v, ',');
		} else if (n.equalsIgnoreCase("STYLE")) {
			TreeMap s = new TreeMap(scratchMap);
			ViewMapData m = state;
			StyleData style = (StyleData) resolver.getValue(9, v, s);
			if (style != null) {
				// The resolved style is split into two copies. Its full copy goes to bitmapMap and
				// its basic copy to styleMap, both at key 1. Either array is created if missing,
				// and entries at other keys are kept.
				StyleData basic = new StyleData(), full = new StyleData();
				basic.copyBasicFrom(style);
				full.copyFullFrom(style);
				if (m.bitmapMap == null)
					m.bitmapMap = new SparseArray<>();
				m.bitmapMap.put(1, full);
				if (m.styleMap == null)
					m.styleMap = new SparseArray<>();
				m.styleMap.put(1, basic);
			}
		} else if (n.equalsIgnoreCase("BACK_STATE")) {
			SparseArray s = buildSparseArray(resolver.getMap(v));
			// A non-empty map replaces bitmapMap outright, so a STYLE entry at key 1 survives only
			// if STYLE is applied after BACK_STATE. FORE_STATE does the same with styleMap.
			if (s != null && s.size() > 0)
				state.bitmapMap = s;
		} else if (n.equalsIgnoreCase("FORE_STATE")) {
			SparseArray s = buildSparseArray(resolver.getMap(v));
			if (s != null && s.size() > 0)
				state.styleMap = s;
		} else if (n.equalsIgnoreCase("IMAGE_COLOR")) {
			state.level = SkinUtils.parseColor(v);
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected final void initHelper() {
	}

	@Override
	protected final Object getResult() {
		return state;
	}
}
