/*
 * Turns the attributes of a candidate-bar element into a ThemeCandBarData, which ThemeParser
 * builds through build and files under each id in insets. Most recognised keys write one field.
 * SIZE, MARGIN and PADDING instead update a single LayoutParams held in config.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.ThemeCandBarData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class CandBarParser extends ElementParser {
	private ThemeCandBarData candBar;

	@Override
	protected final void initHelper() {
		return;
	}

	@Override
	protected final void initData() {
		candBar = new ThemeCandBarData();
		return;
	}

	@Override
	protected final void preprocess(TreeMap attribs, TreeMap fallback) {
		return;
	}

	public CandBarParser(ParseContext resolver) {
        super(resolver);
    }

	@Override
	protected final boolean applyAttribute(String key, String value) {
		// TYPE lands in insets, which ThemeParser reads as this bar's mode ids, e.g. "2,5" files
		// it under 0x7000002 and 0x7000005.
		if (key.equalsIgnoreCase("TYPE")) {
			candBar.insets = SkinUtils.splitToIntArray(value, ',');
		} else if (key.equalsIgnoreCase("STYLE")) {
			StyleData style = (StyleData) resolver.getValue(9, value, new TreeMap(scratchMap));
			if (style != null) {
				candBar.style = style;
			}
		} else if (key.equalsIgnoreCase("Show_Mode")) {
			// 2 selects Cut and 1 selects Tile; any other number, 0 included, falls back to Zoom.
			switch (SkinUtils.parseInt(value)) {
			case 2:
				candBar.backShowMode = ThemeCandBarData.BackShowMode.Cut;
				break;

			case 1:
				candBar.backShowMode = ThemeCandBarData.BackShowMode.Tile;
				break;

			default:
				candBar.backShowMode = ThemeCandBarData.BackShowMode.Zoom;
				break;
			}
		} else if (key.equalsIgnoreCase("SIZE")) {
			String xmlName[] = SkinUtils.splitEscaped(value, ',');
			// Only an exact width,height pair is applied; "40" or "40,20,5" leaves config as it
			// was.
			if (xmlName != null && xmlName.length == 2) {
				// SIZE, MARGIN and PADDING share one LayoutParams, created by whichever of them comes
				// first.
				LayoutParams info = candBar.config;
				if (info == null) {
					info = new LayoutParams();
				}
				info.setWidthSpec(xmlName[0]);
				info.setHeightSpec(xmlName[1]);
				candBar.config = info;
			}
		} else if (key.equalsIgnoreCase("MARGIN")) {
			LayoutParams info = candBar.config;
			if (info == null) {
				info = new LayoutParams();
			}
			// Unlike SIZE, the part count is not checked here; the whole split array is passed on
			// to LayoutParams.
			info.setMarginValues(SkinUtils.splitEscaped(value, ','));
			candBar.config = info;
		} else if (key.equalsIgnoreCase("PADDING")) {
			LayoutParams info = candBar.config;
			if (info == null) {
				info = new LayoutParams();
			}
			info.setPaddingValues(SkinUtils.splitEscaped(value, ','));
			candBar.config = info;
		} else if (key.equalsIgnoreCase("BG_ALPHA")) {
			// Each comma-separated alpha becomes one int in bgAlphas.
			candBar.bgAlphas = SkinUtils.splitToIntArray(value, ',');
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected final Object getResult() {
		return candBar;
	}
}
