/*
 * Base for view parsers. It installs an EmptyPreParser, does nothing for maps with a SELECTOR
 * entry, and applies shared view keys (dimensions, state styles, gravity, text, image, visibility)
 * to viewData. Subclasses must create viewData in initData, which runs before setAttributes.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

/**
 * View 数据解析器的基类
 */
public abstract class ViewParser extends ElementParser {
    protected StyledItem viewData;

    public ViewParser(ParseContext resolver) {
        super(resolver);
    }

    @Override
    protected final void preprocess(TreeMap map, TreeMap defaultAttrs) {
    }

    @Override
    protected final void initHelper() {
        this.strategy = new EmptyPreParser(this.resolver);
    }

    @Override
    protected final Object getResult() {
        return this.viewData;
    }

    /**
     * Not final, so subclasses can handle further keys and fall back to this method.
     */
    @Override
    protected boolean applyAttribute(String key, String value) {
        if (key.equalsIgnoreCase("DIMENS")) {
            TreeMap defaults = new TreeMap(this.scratchMap);
            LayoutParams layout = (LayoutParams) this.resolver.getValue(8, value, defaults);
            this.viewData.setLayoutParams(layout);
        } else if (key.equalsIgnoreCase("FORE_STATE")) {
            // Styles are replaced only when the built array has entries; a null or empty result
            // leaves viewData's styles as they were.
            SparseArray trackerArray = this.buildSparseArray(this.resolver.getMap(value));
            if (trackerArray != null && trackerArray.size() > 0) {
                this.viewData.setStyles(trackerArray);
            }
        } else if (key.equalsIgnoreCase("GRAVITY")) {
            this.viewData.setGravity(GravityParser.parseGravity(value));
        } else if (key.equalsIgnoreCase("TEXT")) {
            this.viewData.setName(value);
        } else if (key.equalsIgnoreCase("IMAGE")) {
            this.viewData.setStyleFontName(value);
        } else {
            if (!key.equalsIgnoreCase("VISIBILITY")) {
                return false;
            }

            this.viewData.setVisible(SkinUtils.parseBoolean(value));
        }

        return true;
    }
}
