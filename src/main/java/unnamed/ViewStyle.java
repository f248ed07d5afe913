package unnamed;

import android.graphics.Rect;
import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

/**
 * Holds a named layout plus a default style and per-key styles, and caches the last size and flag
 * so repeated identical layout updates are skipped.
 */
public final class ViewStyle implements Cloneable {

    /**
     * Style name identifier
     */
    private String name;

    /**
     * Layout parameters
     */
    private LayoutParams layout;

    /**
     * Default style data
     */
    private StyleData style;

    /**
     * Styles by key
     */
    private SparseArray styles;

    /**
     * Flags
     */
    private int flags = 0x20000000;

    /**
     * Flag passed to the styles on the last layout update
     */
    private boolean selected;

    /**
     * Width of the last layout update
     */
    private float x;

    /**
     * Height of the last layout update
     */
    private float y;

    /**
     * Clone this ViewStyle, copying its layout, default style and style map
     *
     * @return Copy of this ViewStyle, or null if cloning failed
     */
    private ViewStyle copy() {
        ViewStyle copy;
        try {
            copy = (ViewStyle) super.clone();
            if (copy == null) {
                return null;
            }
            if (layout != null) {
                copy.layout = layout.copy();
            }
            if (style != null) {
                copy.style = style.copy();
            }
            if (styles != null) {
                // The map is new but its StyleData values are shared with the original, unlike the
                // default style which is copied.
                copy.styles = new SparseArray();
                for (int i = 0; i < styles.size(); i++) {
                    int key = styles.keyAt(i);
                    StyleData styleValue = (StyleData) styles.valueAt(i);
                    copy.styles.put(key, styleValue);
                }
            }
        } catch (CloneNotSupportedException e) {
            copy = null;
        }
        return copy;
    }

    /**
     * Get flags
     *
     * @return Flags
     */
    public final int getFlags() {
        return flags;
    }

    /**
     * Get style at index
     *
     * @param index Style index
     * @return StyleData at index, or null if not found
     */
    public final StyleData getStyleAt(int index) {
        if (styles != null) {
            return (StyleData) styles.get(index);
        }
        return null;
    }

    /**
     * Update styles and layout for the given size
     *
     * @param x Available width
     * @param y Available height
     * @param selected Flag passed on to the styles
     */
    public final void updateLayout(float x, float y, boolean selected) {
        // Sizes within one pixel of the last update with the same flag count as unchanged, so
        // styles and layout are not recomputed.
        if (Math.abs(x - this.x) < 1.0f
                && Math.abs(y - this.y) < 1.0f
                && selected == this.selected) {
            return;
        }

        this.x = x;
        this.y = y;
        this.selected = selected;

        if (this.style != null) {
            this.style.loadAndScale(selected);
        }

        if (styles != null) {
            for (int i = 0; i < styles.size(); i++) {
                StyleData styleData = (StyleData) styles.valueAt(i);
                if (styleData != null) {
                    styleData.loadAndScale(selected);
                }
            }
        }

        // Margin must be computed first, because the available size for width and height is the
        // size minus that margin.
        if (layout != null) {
            layout.computeMargin(x, y);

            float availWidth = x;
            float availHeight = y;
            Rect margin = layout.margin;
            if (margin != null) {
                availWidth = x - margin.left - margin.right;
                availHeight = y - margin.top - margin.bottom;
            }

            layout.resolveWidth(availWidth);
            layout.resolveHeight(availHeight);
            // Extra width and height are resolved against the same margin-reduced size as the main
            // width and height.
            layout.resolveExtraWidth(availWidth);
            layout.resolveExtraHeight(availHeight);

            // In single-hand style, extra sizes are scaled by the input layout ratios; a ratio of
            // zero or less leaves them as they are.
            if (ImeEnvironment.clearProxySettings().isSingleHandStyleEnabled()) {

                float widthRatio = ImeEnvironment.clearProxySettings().getInputLayoutRatio();
                if (widthRatio > 0.0f) {
                    layout.extraWidth *= widthRatio;
                }

                float heightRatio = ImeEnvironment.clearProxySettings().getInputLayoutRatioScaled();
                if (heightRatio > 0.0f) {
                    layout.extraHeight *= heightRatio;
                }
            }

            // Padding is resolved against the computed width and height, not the outer size, so it
            // has to come after the resolve steps.
            layout.computePadding(layout.width, layout.height);
        }
    }

    /**
     * Set layout parameters
     *
     * @param layout LayoutParams to set
     */
    public final void setLayout(LayoutParams layout) {
        this.layout = layout;
    }

    /**
     * Put a style at index
     *
     * @param key Style index key
     * @param value StyleData to store
     */
    public final void putStyle(int key, StyleData value) {
        if (styles == null) {
            styles = new SparseArray();
        }
        styles.put(key, value);
    }

    /**
     * Set default style
     *
     * @param style StyleData to set as default
     */
    public final void setStyle(StyleData style) {
        this.style = style;
    }

    /**
     * Set style name
     *
     * @param name Style name
     */
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * Get default style
     *
     * @return Default StyleData
     */
    public final StyleData getStyle() {
        return style;
    }

    /**
     * Find style for specific index
     *
     * @param index Style index to search for
     * @return StyleData at index, or the style at index 1, or null
     */
    public final StyleData findStyle(int index) {
        // Falls back once to key 1 when the requested key is missing; if key 1 is missing too,
        // null is returned.
        while (styles != null) {
            StyleData data = (StyleData) styles.get(index);
            if (data == null && index != 1) {
                index = 1;
            } else {
                return data;
            }
        }
        return null;
    }

    /**
     * Get layout parameters
     *
     * @return LayoutParams
     */
    public final LayoutParams getLayout() {
        return layout;
    }

    /**
     * Get style name
     *
     * @return Style name
     */
    public final String getName() {
        return name;
    }

    /**
     * Returns null when cloning fails, instead of throwing.
     */
    @Override
    public final Object clone() {
        return copy();
    }
}
