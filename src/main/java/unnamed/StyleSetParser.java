/*
 * Parses a style-set attribute map into a ViewStyle, spreading text size, image, colors and
 * dimensions over a default StyleData and numbered StyleData slots. Each branch fetches the
 * StyleData it targets and creates and stores one only when it is missing, so several keys can add
 * to the same object in any order.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class StyleSetParser extends ElementParser {
    private ViewStyle styleSet;

    public StyleSetParser() {
    }

    public StyleSetParser(ParseContext resolver) {
        super(resolver);
    }

    @Override
    protected final void initData() {
        this.styleSet = new ViewStyle();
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
        return this.styleSet;
    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
        if (key.equalsIgnoreCase("TEXT_SIZE")) {
            // Slot 1 is shared with COMPOSING_TEXT_COLOR_VALID, so the text size and that color
            // end up on one StyleData.
            ViewStyle set = this.styleSet;
            StyleData data = set.getStyleAt(1);
            if (data == null) {
                data = new StyleData();
                set.putStyle(1, data);
            }

            data.setTextSizeSpec(value);
        } else if (key.equalsIgnoreCase("IMAGE")) {
            ViewStyle set = this.styleSet;
            // IMAGE and BG_COLOR both write to the default style from getStyle, not to a numbered
            // slot.
            StyleData data = set.getStyle();
            if (data == null) {
                data = new StyleData();
                set.setStyle(data);
            }

            data.setImagePath(value);
        } else if (key.equalsIgnoreCase("BG_COLOR")) {
            ViewStyle set = this.styleSet;
            StyleData data = set.getStyle();
            if (data == null) {
                data = new StyleData();
                set.setStyle(data);
            }

            data.setBgColor(SkinUtils.parseColor(value));
        } else if (key.equalsIgnoreCase("COMPOSING_TEXT_COLOR_FIXED")) {
            ViewStyle set = this.styleSet;
            // The three composing colors go to different slots: FIXED to 2, VALID to 1 and INVALID
            // to 3.
            StyleData data = set.getStyleAt(2);
            if (data == null) {
                data = new StyleData();
                set.putStyle(2, data);
            }

            data.setTextColor(SkinUtils.parseColor(value));
        } else if (key.equalsIgnoreCase("COMPOSING_TEXT_COLOR_VALID")) {
            ViewStyle set = this.styleSet;
            StyleData data = set.getStyleAt(1);
            if (data == null) {
                data = new StyleData();
                set.putStyle(1, data);
            }

            data.setTextColor(SkinUtils.parseColor(value));
        } else if (key.equalsIgnoreCase("COMPOSING_TEXT_COLOR_INVALID")) {
            ViewStyle set = this.styleSet;
            StyleData data = set.getStyleAt(3);
            if (data == null) {
                data = new StyleData();
                set.putStyle(3, data);
            }

            data.setTextColor(SkinUtils.parseColor(value));
        } else {
            if (!key.equalsIgnoreCase("DIMENS")) {
                return false;
            }

            // The layout is resolved by name through the resolver, with a copy of scratchMap as
            // defaults, and cast to LayoutParams.
            TreeMap defaults = new TreeMap(this.scratchMap);
            this.styleSet.setLayout((LayoutParams) this.resolver.getValue(8, value, defaults));
        }

        return true;
    }
}
