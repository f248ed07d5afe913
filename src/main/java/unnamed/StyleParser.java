/*
 * Reads one style element into a StyleData, with each key feeding one setter. Colours go through
 * SkinUtils.parseColor and lists through its split helpers. TEXT_STYLE, ALPHA, TEXT_ALIGN and
 * TEXT_FLOAT use Integer.valueOf, which throws NumberFormatException on a non-integer value.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class StyleParser extends ElementParser {
	private StyleData style;

	@Override
	protected final void initHelper() {
		strategy = (new EmptyPreParser(resolver));
		return;
	}

	@Override
	protected final void initData() {
		style = new StyleData();
		return;
	}

	@Override
	protected final void preprocess(TreeMap attribs, TreeMap fallback) {
		return;
	}

	@Override
	protected final boolean applyAttribute(String key, String value) {
		if (key.equalsIgnoreCase("TEXT_SIZE")) {
			// The text size is kept as its raw string spec.
			style.setTextSizeSpec(value);
		} else if (key.equalsIgnoreCase("TEXT_COLOR")) {
			style.setTextColor(SkinUtils.parseColor(value));
		} else if (key.equalsIgnoreCase("TEXT_STYLE")) {
			int i = Integer.valueOf(value);
			style.setTextStyle(i);
		} else if (key.equalsIgnoreCase("IMAGE")) {
			style.setImagePath(value);
		} else if (key.equalsIgnoreCase("BG_COLOR")) {
			style.setBgColor(SkinUtils.parseColor(value));
		} else if (key.equalsIgnoreCase("IMAGE_COLOR")) {
			// IMAGE_COLOR is parsed as a colour but stored through setInnerMargin, and ALPHA below
			// is stored through setOuterMargin.
			style.setInnerMargin(SkinUtils.parseColor(value));
		} else if (key.equalsIgnoreCase("ALPHA")) {
			int i = Integer.valueOf(value);
			style.setOuterMargin(i);
		} else if (key.equalsIgnoreCase("TEXT_ALIGN")) {
			int i = Integer.valueOf(value);
			style.setTextAlign(i);
		} else if (key.equalsIgnoreCase("TEXT_FLOAT")) {
			int i = Integer.valueOf(value);
			style.setTextFloat(i);
		} else if (key.equalsIgnoreCase("BORDER_COLOR")) {
			int i = SkinUtils.parseColor(value);
			style.setBorderColor(i);
		} else if (key.equalsIgnoreCase("BORDER_RADIUS")) {
			float f[] = SkinUtils.splitToFloatArray(value);
			// At least two floats are needed. Extra values are ignored and a shorter list leaves
			// the radius unchanged, e.g. "4,6,8" sets 4 and 6.
			if (f != null && f.length >= 2) {
				style.setBorderRadius(f[0], f[1]);
			}
		} else if (key.equalsIgnoreCase("STYLE_OVER")) {
			boolean b = SkinUtils.parseBoolean(value);
			style.setKeepAspect(b);
		} else if (key.equalsIgnoreCase("SHOW_MODE")) {
			int i = SkinUtils.parseInt(value);
			style.setShowMode(i);
		} else if (key.equalsIgnoreCase("ZOOM_RECT")) {
			// The parsed int array is handed to setClipRect as is, with no length check here.
			int[] arr = SkinUtils.splitToIntArray(value, ',');
			style.setClipRect(arr);
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected final Object getResult() {
		return style;
	}
}
