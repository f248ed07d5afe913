/*
 * Assembles a StyleDataGroup from a theme element whose attributes list the names of other
 * elements. For each section key, the value is split on commas and each name is resolved to an
 * attribute map through the ParseContext. A section-specific parser, created on first use and then
 * reused, builds the entry from that map. The entry is stored in that section's SparseArray,
 * itself created lazily, once for each mode id it carries, or once under the bare section flag
 * when it carries none. THEME_COLOR and THEME_FORE_COLOR are the only keys parsed directly.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.ThemeCandBarData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class ThemeParser extends ElementParser {
	/**
	 * Each helper stays null until its section first appears and is then reused for every later
	 * name in any section value.
	 */
	private BackgroundParser layoutHelper;
	private AreaSetParser areaSetHelper;
	private KeyStyleParser keySetHelper;
	private CandBarParser candBarHelper;
	private PictureParser keyboardHelper;
	private StateStyleParser balloonHelper;
	private ComposingParser composingHelper;
	/**
	 * The result; each of its section arrays stays null until an entry of that section is stored.
	 */
	private StyleDataGroup themeData;
	@Override
    protected final void initHelper() {
		strategy = (new EmptyPreParser(resolver));
		return;
	}
	@Override
    protected final void initData() {
		themeData = new StyleDataGroup();
		return;
	}
	@Override
    protected final void preprocess(TreeMap attribs, TreeMap fallback) {
		return;
	}
	public ThemeParser(ParseContext resolver) {
        super(resolver);
    }
	// Each section's entries are keyed by mode id combined with the section's type flag
	@Override
    protected final boolean applyAttribute(String key, String value) {
		if (key.equalsIgnoreCase("LAYOUT")) {
			String  splitList[] = SkinUtils.splitEscaped(value, ',');
			// A missing or empty list is skipped. A name whose map is null or empty builds nothing
			// and is passed over.
			if (splitList != null && splitList.length > 0) {
				for (String xmlName : splitList) {
					TreeMap attribs = resolver.getMap(xmlName);
					ShowInfo w = null;
					if (attribs != null && !attribs.isEmpty()) {
						if (layoutHelper == null) {
							layoutHelper = new BackgroundParser(resolver);
						}
						w = (ShowInfo) layoutHelper.build(attribs, null);
					}
					if (w != null) {
						int i[] = w.offsets;
						if (i != null && i.length > 0) {
							int modeId[] = i;
							for (int id : modeId) {
								if (themeData.layouts == null) {
									themeData.layouts = new SparseArray();
								}
								// The mode id is OR-ed into the section flag, e.g. id 3 gives
								// 0x10000003. An entry listing ids 1 and 2 is stored twice, under
								// 0x10000001 and 0x10000002.
								themeData.layouts.put(id | 0x10000000, w);
							}

						} else {
							if (themeData.layouts == null) {
								themeData.layouts = new SparseArray();
							}
							// Without ids the entry takes the bare flag, the same key an id of 0
							// would give, so the later of the two replaces the earlier.
							themeData.layouts.put(0x10000000, w);
						}
					}
				}
			}
		} else if (key.equalsIgnoreCase("AREA_SET")) {
			String xmlName[] = SkinUtils.splitEscaped(value, ',');
			if (xmlName != null && xmlName.length > 0) {
				for (String string : xmlName) {
					TreeMap attribs = resolver.getMap(string);
					StyleSet set = null;
					if (attribs != null && !attribs.isEmpty()) {
						if (areaSetHelper == null) {
							areaSetHelper = new AreaSetParser(resolver);
						}
						set = (StyleSet) areaSetHelper.build(attribs, null);
					}
					if (set != null) {
						int modeIds[] = set.ids;
						if (modeIds != null && modeIds.length > 0) {
							int ids[] = modeIds;
							for (int id : ids) {
								if (themeData.areaSets == null) {
									themeData.areaSets = new SparseArray();
								}
								// Area sets use the flag 0x5000000, so id 3 maps to 0x5000003.
								themeData.areaSets.put(id | 0x5000000, set);
							}

						} else {
							if (themeData.areaSets == null) {
								themeData.areaSets = new SparseArray();
							}
							// 83886080 is 0x5000000 written in decimal, the key for an area set
							// with no ids.
							themeData.areaSets.put(83886080, set);
						}
					}
				}

			}
		} else if (key.equalsIgnoreCase("KEY_SET")) {
			String  xmlName[] = SkinUtils.splitEscaped(value, ',');
			if (xmlName != null && xmlName.length > 0) {
				for (String string : xmlName) {
					TreeMap attribs = resolver.getMap(string);
					ResourceMap set = null;
					if (attribs != null && !attribs.isEmpty()) {
						if (keySetHelper == null) {
							keySetHelper = new KeyStyleParser(resolver);
						}
						set = (ResourceMap) keySetHelper.build(attribs, null);
					}
					if (set != null) {
						int i[] = set.offsets;
						if (i != null && i.length > 0) {
							int modeIds[] = i;
							for (int id : modeIds) {
								if (themeData.keySets == null) {
									themeData.keySets = new SparseArray();
								}
								// Key sets take their ids from the built map's offsets and use the
								// flag 0x6000000.
								themeData.keySets.put(id | 0x6000000, set);
							}

						} else {
							if (themeData.keySets == null) {
								themeData.keySets = new SparseArray();
							}
							// 100663296 equals 0x6000000, the key-set flag with no id.
							themeData.keySets.put(100663296, set);
						}
					}
				}

			}
		} else if (key.equalsIgnoreCase("KEYBOARD")) {
			String  xmlName[] = SkinUtils.splitEscaped(value, ',');
			if (xmlName != null && xmlName.length > 0) {
				for (String string : xmlName) {
					TreeMap attribs = resolver.getMap(string);
					StyleHolder w = null;
					if (attribs != null && !attribs.isEmpty()) {
						if (keyboardHelper == null) {
							keyboardHelper = new PictureParser(resolver);
						}
						w = (StyleHolder) keyboardHelper.build(attribs, null);
					}
					// setAttributes receives the same named map even when no keyboard entry was
					// built, including when that map is null or empty.
					setAttributes(resolver.getMap(string));
					if (w != null) {
						int i[] = w.values;
						if (i != null && i.length > 0) {
							int modeIds[] = i;
							for (int id : modeIds) {
								if (themeData.keyboardStyles == null) {
									themeData.keyboardStyles = new SparseArray();
								}
								// A keyboard entry fills two tables under the same key: its style
								// goes into keyboardStyles and its index into tabIndexes, which
								// keeps the two aligned by key.
								themeData.keyboardStyles.put(id | 0x3000000, w.style);
								if (themeData.tabIndexes == null) {
									themeData.tabIndexes = new SparseArray();
								}
								themeData.tabIndexes.put(id | 0x3000000, w.index);
							}

						} else {
							if (themeData.keyboardStyles == null) {
								themeData.keyboardStyles = new SparseArray();
							}
							// 50331648 is 0x3000000, so keyboardStyles and tabIndexes share this
							// no-id key as well.
							themeData.keyboardStyles.put(50331648, w.style);
							if (themeData.tabIndexes == null) {
								themeData.tabIndexes = new SparseArray();
							}
							themeData.tabIndexes.put(50331648, w.index);
						}
					}
				}

			}
		} else if (key.equalsIgnoreCase("BALLOON")) {
			String  xmlName[] = SkinUtils.splitEscaped(value, ',');
			if (xmlName != null && xmlName.length > 0) {
				for (String string : xmlName) {
					TreeMap attribs = resolver.getMap(string);
					ViewMapData set = null;
					if (attribs != null && !attribs.isEmpty()) {
						if (balloonHelper == null) {
							balloonHelper = new StateStyleParser(resolver);
						}
						set = (ViewMapData) balloonHelper.build(attribs, null);
					}
					if (set != null) {
						// Balloon entries take their mode ids from ids and use the flag 0x4000000.
						int i[] = set.ids;
						if (i != null && i.length > 0) {
							int modeIds[] = i;
							for (int id : modeIds) {
								if (themeData.balloons == null) {
									themeData.balloons = new SparseArray();
								}
								themeData.balloons.put(id | 0x4000000, set);
							}

						} else {
							if (themeData.balloons == null) {
								themeData.balloons = new SparseArray();
							}
							// 67108864 is 0x4000000, the balloon flag alone.
							themeData.balloons.put(67108864, set);
						}
					}
				}

			}
		} else if (key.equalsIgnoreCase("COMPOSING")) {
			String xmlName[] = SkinUtils.splitEscaped(value, ',');
			if (xmlName != null && xmlName.length > 0) {
				for (String string : xmlName) {
					TreeMap attribs = resolver.getMap(string);
					StyleBindingData set = null;
					if (attribs != null && !attribs.isEmpty()) {
						if (composingHelper == null) {
							composingHelper = new ComposingParser(resolver);
						}
						// Uses loadFromMap rather than build, which returns the typed
						// StyleBindingData directly.
						set = composingHelper.loadFromMap(attribs);
					}
					if (set != null) {
						int i[] = set.sizes;
						if (i != null && i.length > 0) {
							int modeIds[] = i;
							for (int id : modeIds) {
								if (themeData.composings == null) {
									themeData.composings = new SparseArray();
								}
								themeData.composings.put(id | 0x20000000, set);
							}

						} else {
							if (themeData.composings == null) {
								themeData.composings = new SparseArray();
							}
							// 536870912 is 0x20000000, the composing flag with no id.
							themeData.composings.put(536870912, set);
						}
					}
				}

			}
		} else if (key.equalsIgnoreCase("CAND")) {
		} else if (key.equalsIgnoreCase("THEME_COLOR")) {
			themeData.themeColor = SkinUtils.parseColor(value);
		} else if (key.equalsIgnoreCase("THEME_FORE_COLOR")) {
			themeData.themeForeColor = SkinUtils.parseColor(value);
		} else if (key.equalsIgnoreCase("BAR")) {
			String  xmlName[] = SkinUtils.splitEscaped(value, ',');
			if (xmlName != null && xmlName.length > 0) {
				for (String string : xmlName) {
					TreeMap attribs = resolver.getMap(string);
					ThemeCandBarData w = null;
					if (attribs != null && !attribs.isEmpty()) {
						if (candBarHelper == null) {
							candBarHelper = new CandBarParser(resolver);
						}
						w = (ThemeCandBarData) candBarHelper.build(attribs, null);
					}
					if (w != null) {
						// A bar's mode ids come from insets, which CandBarParser fills from the
						// TYPE attribute.
						int i[] = w.insets;
						if (i != null && i.length > 0) {
							int modeIds[] = i;
							for (int id : modeIds) {
								if (themeData.candBars == null) {
									themeData.candBars = new SparseArray();
								}
								themeData.candBars.put(id | 0x7000000, w);
							}
						} else {
							if (themeData.candBars == null) {
								themeData.candBars = new SparseArray();
							}
							// 117440512 is 0x7000000, the candidate-bar flag alone.
							themeData.candBars.put(117440512, w);
						}
					}
				}
			}
		} else {
			// Unrecognised keys return false to report them as not consumed.
			return false;
		}
		// Every matched key reaches this line, CAND included, even though the CAND branch stores
		// nothing.
		return true;
	}
	@Override
    protected final Object getResult() {
		return themeData;
	}
}
