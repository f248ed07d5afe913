/*
 * Turns an animation section's attribute maps into an AnimationData. selectParse reads ANIM_TYPE
 * from the first map and hands both maps to a type-specific subclass parser, or parses them here
 * when no subclass applies. parseAndApply stores the outcome in animation, which getResult
 * returns. Subclasses replace initData with their own data type and override selectParse to call
 * mergeAttributes, so they do not dispatch on ANIM_TYPE a second time.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public class AnimationDataParser extends ElementParser {
	protected AnimationData animation;

	public AnimationDataParser() {
	}

	public AnimationDataParser(ParseContext context) {
		super(context);
	}

	@Override
	protected void initData() {
		animation = new AnimationData();
	}

	@Override
	protected final void preprocess(TreeMap s, TreeMap p) {
	}

	@Override
	protected boolean applyAttribute(String n, String v) {
		// Each recognized name returns true after its setter runs, and unknown names return false
		// so a subclass can try its own. IP_TYPE is accepted without changing the animation.
		if (n.equalsIgnoreCase("ANIM_TYPE")) {
			animation.setTypeByCode(Integer.valueOf(v).intValue());
		} else if (n.equalsIgnoreCase("IP_TYPE")) {
		} else if (n.equalsIgnoreCase("ANIM_IMAGE")) {
			String[] frames = SkinUtils.splitEscaped(v, ',');
			animation.setFrameNames(frames);
		} else if (n.equalsIgnoreCase("ANIM_IMAGE_NUM")) {
			animation.setFrameCount(Integer.valueOf(v).intValue());
		} else if (n.equalsIgnoreCase("SHARE_IP")) {
			animation.setRepeat(SkinUtils.parseBoolean(v));
		} else if (n.equalsIgnoreCase("DURATION")) {
			animation.setDuration((long) Integer.valueOf(v).intValue());
		} else if (n.equalsIgnoreCase("REPEAT_CNT")) {
			animation.setDelay(Integer.valueOf(v).intValue());
		} else if (n.equalsIgnoreCase("START_OFFSET")) {
			animation.setStartTime((long) Integer.valueOf(v).intValue());
		} else if (n.equalsIgnoreCase("FILL_AFTER")) {
			animation.setReverse(SkinUtils.parseBoolean(v));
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
		animation = selectParse(s, p);
	}

	protected AnimationData selectParse(TreeMap s, TreeMap p) {
		ElementParser state = null;
		// Only the first map is checked, and only with the exact upper-case key, although
		// applyAttribute compares names ignoring case.
		if (s != null && s.get("ANIM_TYPE") != null) {
			switch (AnimationData.AnimationType.fromCode(Integer.valueOf(
					(String) s.get("ANIM_TYPE")).intValue())) {
			case ROTATE:
			case ROTATE3D:
				state = new RotateAnimParser(resolver);
				break;
			case ALPHA:
				state = new AlphaAnimationParser(resolver);
				break;
			case SCALE:
				state = new SlideAnimParser(resolver);
				break;
			case TRANSLATE:
				state = new TranslateAnimationParser(resolver);
				break;
			case MANUAL_ROTATE:
				state = new RotateDegreesParser(resolver);
				break;
			// Codes with no case here leave state null, so the attributes are parsed locally into
			// the plain AnimationData.
			default:
				break;
			}
		}
		if (state == null) {
			parseLocal(s, p);
			return animation;
		} else {
			return (AnimationData) state.build(s, p);
		}
	}

	@Override
	protected final Object getResult() {
		return animation;
	}

	protected final AnimationData mergeAttributes(TreeMap s, TreeMap p) {
		parseLocal(s, p);
		return animation;
	}
}
