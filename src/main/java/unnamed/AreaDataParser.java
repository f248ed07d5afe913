/*
 * Builds an area description from its attribute maps. initData creates one AreaData that serves as
 * area and, at first, as content. preprocess and parseAndApply can replace content, and getResult
 * returns content rather than area. Most attributes name other resources, which are resolved
 * through the ParseContext by type code (8 for LayoutParams, 9 for StyleData, 5 for StyledArea, 6
 * for LayoutItem, 7 for AnimationData), each with a fresh copy of scratchMap. selectParse sends
 * AREA_TYPE 12 to a FadeAnimParser and parses every other area here.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

public class AreaDataParser extends ElementParser {
	/**
	 * Created on the first AREA_TYPE 12 and reused by later calls.
	 */
	private AreaDataParser subParser;
	protected LayoutItem content;
	protected AreaData area;

	public AreaDataParser(ParseContext context) {
		super(context);
	}

	protected final StyleData loadStyle(String id) {
		TreeMap m = new TreeMap<String, String>(scratchMap);
		return (StyleData) resolver.getValue(9, id, m);
	}

	@Override
	protected void initData() {
		area = new AreaData();
		content = area;
	}

	@Override
	protected final void preprocess(TreeMap s, TreeMap p) {
		content = (LayoutItem) buildWithType(s, p, 4);
	}

	@Override
	protected boolean applyAttribute(String n, String v) {
		if (n.equalsIgnoreCase("STYLE")) {
			// STYLE fills the pressed style, and SEPARATOR_STYLE fills the normal style.
			TreeMap s = new TreeMap(scratchMap);
			area.setPressedStyle((StyleData) resolver.getValue(9, v, s));
		} else if (n.equalsIgnoreCase("DIMENS")) {
			TreeMap s = new TreeMap(scratchMap);
			area.setLayoutParams((LayoutParams) resolver.getValue(8, v, s));
		} else if (n.equalsIgnoreCase("MODE")) {
			ModeStateCollection m = new ModeStateGroup();
			m.parse(v);
			area.setPaintStyle(m);
		} else if (n.equalsIgnoreCase("SEPARATOR_STYLE")) {
			TreeMap s = new TreeMap(scratchMap);
			area.setNormalStyle((StyleData) resolver.getValue(9, v, s));
		} else if (n.equalsIgnoreCase("SEPARATOR_DIMENS")) {
			TreeMap s = new TreeMap(scratchMap);
			area.setMeasureInfo((LayoutParams) resolver
					.getValue(8, v, s));
		} else if (n.equalsIgnoreCase("SEPARATOR_LAYOUT")) {
			area.setChildLayoutType(Integer.valueOf(v).intValue());
		} else if (n.equalsIgnoreCase("LAYOUT")) {
			area.setLayoutType(Integer.valueOf(v).intValue());
		} else if (n.equalsIgnoreCase("ROW_SET")) {
			String[] items = SkinUtils.splitEscaped(v, ',');
			if (items != null) {
				ArrayList r = new ArrayList();
				for (String x : Arrays.asList(items)) {
					TreeMap p = new TreeMap(scratchMap);
					StyledArea d = (StyledArea) resolver.getValue(
							5, x, p);
					if (d != null) {
						if (d.getChildren() == null
								|| d.getChildren().isEmpty())
							d.addChild(area.getContent());
						if (d.getChildren() != null
								&& !d.getChildren().isEmpty())
							r.add(d);
					}
				}
				area.setChildren(r);
			}
		} else if (n.equalsIgnoreCase("CONTENT")) {
			String[] items = SkinUtils.splitEscaped(v, ',');
			area.setExtraItems(new ArrayList(Arrays
					.asList(items)));
		} else if (n.equalsIgnoreCase("AREA_TYPE")) {
			area.setIndex(SkinUtils.parseInt(v));
		} else if (n.equalsIgnoreCase("ANIMATION")) {
			TreeMap s = new TreeMap(scratchMap);
			area
					.setAnimation((AnimationData) resolver.getValue(
							7, v, s));
		} else if (n.equalsIgnoreCase("KEY_TEMPLATE")) {
			TreeMap s = new TreeMap(scratchMap);
			LayoutItem item = (LayoutItem) resolver.getValue(6, v, s);
			// Items that are not a CandidateLayout are ignored, though the attribute still counts
			// as handled.
			if (item != null && item instanceof CandidateLayout)
				area.setContent((CandidateLayout) item);
		} else if (n.equalsIgnoreCase("STYLE_TYPE")) {
			// The code is merged into the 0x5000000 prefix, so "3" gives 0x5000003.
			area.setPosition(0x5000000 | Integer.valueOf(v).intValue());
		} else {
			return false;
		}
		return true;
	}

	@Override
	protected final void initHelper() {
		strategy = new KeyTemplatePreParser(resolver);
	}

	@Override
	protected final void parseAndApply(TreeMap s, TreeMap p) {
		content = selectParse(s, p);
	}

	protected LayoutItem selectParse(TreeMap s, TreeMap p) {
		// Dispatch reads the exact key AREA_TYPE from the first map. applyAttribute also stores
		// that value through setIndex.
		if (s != null && s.get("AREA_TYPE") != null) {
			switch (Integer.valueOf((String) s.get("AREA_TYPE"))
					.intValue()) {
			case 12:
				if (subParser == null) {
					subParser = new FadeAnimParser(resolver);
				}
				return (LayoutItem) subParser.build(s, p);
			}
		}
		parseLocal(s, p);
		return area;
	}

	@Override
	protected final Object getResult() {
		return content;
	}

	public final LayoutItem mergeAttributes(TreeMap s, TreeMap p) {
		parseLocal(s, p);
		return area;
	}
}
