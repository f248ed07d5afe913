/*
 * Turns a frame attribute map into a fresh LayoutParams, storing padding and margin lists, size
 * and position pairs and several single specs as unparsed strings. Only a no-argument constructor
 * exists, so resolver stays null and the EmptyPreParser installed by initHelper receives null.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class FrameParser extends ElementParser {
    private LayoutParams dimens;

    public FrameParser() {
    }

    @Override
    protected final void initData() {
        this.dimens = new LayoutParams();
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
        return this.dimens;
    }

    @Override
    protected final boolean applyAttribute(String key, String value) {
        String[] keys;
        if (key.equalsIgnoreCase("PADDING")) {
            this.dimens.setPaddingValues(SkinUtils.splitEscaped(value, ','));
        } else if (key.equalsIgnoreCase("MARGIN")) {
            this.dimens.setMarginValues(SkinUtils.splitEscaped(value, ','));
        } else if (key.equalsIgnoreCase("SIZE")) {
            // Only a two-part value is applied; for example, "100,40" sets width "100" and height
            // "40". Any other count is accepted with no change.
            keys = SkinUtils.splitEscaped(value, ',');
            if (keys != null && keys.length == 2) {
                this.dimens.setWidthSpec(keys[0]);
                this.dimens.setHeightSpec(keys[1]);
            }
        } else if (key.equalsIgnoreCase("POS")) {
            keys = SkinUtils.splitEscaped(value, ',');
            if (keys != null && keys.length == 2) {
                this.dimens.setExtraWidthSpec(keys[0]);
                this.dimens.setExtraHeightSpec(keys[1]);
            }
        } else if (key.equalsIgnoreCase("MIN_WIDTH")) {
            this.dimens.setFontSizeSpec(value);
        } else if (key.equalsIgnoreCase("MIN_HEIGHT")) {
            this.dimens.setLineHeightSpec(value);
        } else {
            if (!key.equalsIgnoreCase("PAGE_SIZE")) {
                return false;
            }

            // Splits on 'x'; for example, "3x4" gives gravity 3 and alignment 4. Integer.valueOf
            // throws NumberFormatException on non-numeric parts.
            keys = SkinUtils.splitEscaped(value, 'x');
            this.dimens.setGravity(Integer.valueOf(keys[0]));
            this.dimens.setAlignment(Integer.valueOf(keys[1]));
        }

        return true;
    }
}
