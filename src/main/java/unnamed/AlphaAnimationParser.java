/*
 * Parses an alpha animation entry into an AnimationScaleData. It reuses every AnimationDataParser
 * attribute and adds FROM_ALPHA and TO_ALPHA on top.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;

import java.util.TreeMap;

public final class AlphaAnimationParser extends AnimationDataParser {
	public AlphaAnimationParser(ParseContext context) {
		super(context);
	}

	@Override
	protected final void initData() {
		animation = new AnimationScaleData();
	}

	@Override
	protected final boolean applyAttribute(String n, String v) {
		// Base attributes are tried first, so a name that both classes know is handled by
		// AnimationDataParser.
		if (super.applyAttribute(n, v))
			return true;
		if (n.equalsIgnoreCase("FROM_ALPHA")) {
			((AnimationScaleData) animation).setScaleX(Integer.valueOf(
					v).intValue());
			return true;
		}
		if (n.equalsIgnoreCase("TO_ALPHA")) {
			((AnimationScaleData) animation).setScaleY(Integer.valueOf(
					v).intValue());
			return true;
		}
		return false;
	}

	@Override
	protected final AnimationData selectParse(TreeMap s, TreeMap p) {
		// Parses straight into this parser's own AnimationScaleData instead of dispatching on
		// ANIM_TYPE again.
		return mergeAttributes(s, p);
	}
}
