/*
 * Parses a picture attribute map into a StyleHolder holding an int list, a resolved style and a
 * parsed color.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class PictureParser extends ElementParser {
    private StyleHolder imageData;

    public PictureParser(ParseContext resolver) {
        super(resolver);
    }

    @Override
    protected final void initData() {
        this.imageData = new StyleHolder();
    }

    @Override
    protected final void preprocess(TreeMap map, TreeMap defaultAttrs) {
    }

    /**
     * Assigns no strategy; while strategy is null, prepare copies parent entries first and lets
     * primary entries override them.
     */
    @Override
    protected final void initHelper() {
    }

    @Override
    protected final Object getResult() {
        return this.imageData;
    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
        if (key.equalsIgnoreCase("TYPE")) {
            this.imageData.values = SkinUtils.splitToIntArray(value, ',');
        } else if (key.equalsIgnoreCase("STYLE")) {
            TreeMap defaults = new TreeMap(this.scratchMap);
            this.imageData.style = (StyleData) this.resolver.getValue(9, value, defaults);
        } else {
            if (!key.equalsIgnoreCase("IMAGE_COLOR")) {
                return false;
            }

            // The parsed color is stored in the index field.
            this.imageData.index = SkinUtils.parseColor(value);
        }

        return true;
    }
}
