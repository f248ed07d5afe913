/*
 * Parses a normal balloon into BalloonStyleData, adding style, dimension and per-state style
 * attributes to those that BalloonDataParser handles.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

import java.util.TreeMap;

public final class NormalBalloonParser extends BalloonDataParser {
	public NormalBalloonParser(ParseContext context) {
		super(context);
	}

	@Override
	protected final void initData() {
		balloon = new BalloonStyleData();
	}

	@Override
	protected final boolean applyAttribute(String n, String v) {
		// Base attributes win, so POP_TYPE or STYLE_TYPE never reach the branches below.
		if (super.applyAttribute(n, v))
			return true;
		// One copy of scratchMap is made per call and shared by the STYLE and DIMENS lookups,
		// since only one branch runs.
		TreeMap s = new TreeMap(scratchMap);
		if (n.equalsIgnoreCase("STYLE")) {
			((BalloonStyleData) balloon).setStyleData((StyleData) resolver
					.getValue(9, v, s));
		} else if (n.equalsIgnoreCase("DIMENS")) {
			((BalloonStyleData) balloon).setBalloonConfig((LayoutParams) resolver
					.getValue(8, v, s));
		} else if (n.equalsIgnoreCase("FORE_STATE")) {
			// FORE_STATE sets the text style and BACK_STATE the background style, each from the
			// first entry; an empty or missing map leaves it unchanged.
			SparseArray r = buildSparseArray(resolver.getMap(v));
			if (r != null && r.size() > 0) {
				((BalloonStyleData) balloon).setTextStyle((StyleData) r
						.valueAt(0));
			}
		} else if (n.equalsIgnoreCase("BACK_STATE")) {
			SparseArray r = buildSparseArray(resolver.getMap(v));
			if (r != null && r.size() > 0) {
				((BalloonStyleData) balloon).setBackgroundStyle((StyleData) r
						.valueAt(0));
			}
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected final BalloonData selectParse(TreeMap s, TreeMap p) {
		// Parses directly into this parser's BalloonStyleData rather than dispatching on POP_TYPE
		// again.
		return mergeAttributes(s, p);
	}
}
