/*
 * Turns a balloon section's attribute maps into BalloonData. When the first map has POP_TYPE,
 * selectParse always delegates to a subclass parser: BalloonParser for SELECTABLE, and
 * NormalBalloonParser for NORMAL and any other code. Only without POP_TYPE are the maps parsed
 * here into a plain BalloonData. getResult returns whatever selectParse produced.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public class BalloonDataParser extends ElementParser {
	protected BalloonData balloon;

	public BalloonDataParser(ParseContext context) {
		super(context);
	}

	@Override
	protected void initData() {
		balloon = new BalloonData();
	}

	@Override
	protected final void preprocess(TreeMap s, TreeMap p) {
	}

	@Override
	protected boolean applyAttribute(String n, String v) {
		// Recognized names return true after their setter runs so subclasses skip them, and other
		// names return false.
		if (n.equalsIgnoreCase("POP_TYPE")) {
			balloon.setBalloonType(SkinUtils.parseInt(v));
		} else if (n.equalsIgnoreCase("BALLOON_Y_OFFSET")) {
			// The offset is measured against the absolute screen width from ImeEnvironment and
			// stored through setTimeout.
			balloon.setTimeout(SkinUtils.parseDimensionIntUnscaled(v,
					ImeEnvironment.clearProxySettings().getAbsScreenWidth(), true));
		} else if (n.equalsIgnoreCase("STYLE_TYPE")) {
			// Same prefix scheme as areas but with 0x4000000, so "2" gives 0x4000002.
			balloon.setStyle(0x4000000 | SkinUtils.parseInt(v));
		} else if (n.equalsIgnoreCase("SUPPORT_GESTURE")) {
			balloon.setSelectable(SkinUtils.parseBoolean(v));
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected final void initHelper() {
		strategy = new EmptyPreParser(resolver);
	}

	@Override
	protected final void parseAndApply(TreeMap s, TreeMap p) {
		balloon = selectParse(s, p);
	}

	protected BalloonData selectParse(TreeMap s, TreeMap p) {
		ElementParser state = null;
		if (s != null && s.get("POP_TYPE") != null) {
			switch (BalloonData.BalloonType.fromCode(Integer.valueOf(
					(String) s.get("POP_TYPE")).intValue())) {
			case NORMAL:
				state = new NormalBalloonParser(resolver);
				break;
			case SELECTABLE:
				state = new BalloonParser(resolver);
				break;
			default:
				state = new NormalBalloonParser(resolver);
				break;
			}
		}
		if (state == null) {
			parseLocal(s, p);
			return balloon;
		} else {
			return (BalloonData) state.build(s, p);
		}
	}

	@Override
	protected final Object getResult() {
		return balloon;
	}

	protected final BalloonData mergeAttributes(TreeMap s, TreeMap p) {
		parseLocal(s, p);
		return balloon;
	}
}
