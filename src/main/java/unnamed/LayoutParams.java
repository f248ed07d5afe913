package unnamed;

import android.graphics.Rect;
import android.text.TextUtils;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

/**
 * Layout parameters for view components
 * <p>
 * Resolves sizes, margin and padding from string specifications
 */
public final class LayoutParams implements Cloneable {
    /**
     * Padding rect
     */
    public Rect padding;

    /**
     * Margin rect
     */
    Rect margin;

    /**
     * String specification for width
     */
    String widthSpec;

    /**
     * Computed width
     */
    public float width;

    /**
     * String specification for height
     */
    String heightSpec;

    /**
     * Computed height
     */
    public float height;

    /**
     * Extra width
     */
    float extraWidth;

    /**
     * String specification for font size
     */
    private String fontSizeSpec;

    /**
     * Computed font size
     */
    float fontSize;

    /**
     * String specification for line height
     */
    private String lineHeightSpec;

    /**
     * Computed line height
     */
    float lineHeight;

    /**
     * Alignment
     */
    private int alignment;

    /**
     * Gravity
     */
    private int gravity;

    /**
     * Flag passed to SkinUtils when parsing dimensions
     */
    boolean relative = true;

    /**
     * String specification for extra width
     */
    private String extraWidthSpec;

    /**
     * String specification for extra height
     */
    private String extraHeightSpec;

    /**
     * Extra height
     */
    float extraHeight;

    /**
     * Base width, added to the extra width for the total width
     */
    public float baseWidth;

    /**
     * Base height, added to the extra height for the total height
     */
    public float baseHeight;

    /**
     * String values for margins [left, top, right, bottom]
     */
    String[] marginValues;

    /**
     * String values for padding [left, top, right, bottom]
     */
    private String[] paddingValues;

    /**
     * Tag
     */
    private String tag;

    /**
     * Create a copy of these LayoutParams with their own rects
     *
     * @return Cloned LayoutParams
     */
    public final LayoutParams copy() {
        // Both copies are shallow except for padding and margin, which get new Rects so changes to
        // one object don't show up in the other.
        LayoutParams clone = null;
        try {
            clone = (LayoutParams) super.clone();
            if (clone != null) {
                if (this.padding != null) {
                    clone.padding = new Rect(this.padding);
                }
                if (this.margin != null) {
                    clone.margin = new Rect(this.margin);
                }
                return clone;
            }
        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }

    /**
     * Compute margin values for dimensions
     *
     * @param containerWidth Container width in pixels
     * @param containerHeight Container height in pixels
     */
    public final void computeMargin(float containerWidth, float containerHeight) {
        // Margin is only recomputed when exactly four values are given; otherwise any existing
        // margin Rect stays as it is.
        if (this.marginValues != null && this.marginValues.length == 4) {
            if (this.margin == null) {
                this.margin = new Rect();
            }
            // Horizontal margins use index 0 and 2 against the width, vertical margins use index 1
            // and 3 against the height, matching the order left, top, right, bottom.
            this.margin.left = SkinUtils.parseDimensionIntUnscaled(
                    this.marginValues[0], containerWidth, this.relative);
            this.margin.right = SkinUtils.parseDimensionIntUnscaled(
                    this.marginValues[2], containerWidth, this.relative);
            this.margin.top = SkinUtils.parseDimensionIntUnscaled(
                    this.marginValues[1], containerHeight, this.relative);
            this.margin.bottom = SkinUtils.parseDimensionIntUnscaled(
                    this.marginValues[3], containerHeight, this.relative);
        }
    }

    /**
     * Compute margin with scaling
     *
     * @param containerWidth Container width in pixels
     * @param containerHeight Container height in pixels
     * @param scaleX X scale factor
     * @param scaleY Y scale factor
     */
    public final void computeMarginScaled(float containerWidth, float containerHeight,
                                           float scaleX, float scaleY) {
        // Same index rules as computeMargin, but each side is scaled by the axis factor.
        if (this.marginValues != null && this.marginValues.length == 4) {
            if (this.margin == null) {
                this.margin = new Rect();
            }
            this.margin.left = SkinUtils.parseDimensionInt(
                    this.marginValues[0], containerWidth, scaleX, this.relative);
            this.margin.right = SkinUtils.parseDimensionInt(
                    this.marginValues[2], containerWidth, scaleX, this.relative);
            this.margin.top = SkinUtils.parseDimensionInt(
                    this.marginValues[1], containerHeight, scaleY, this.relative);
            this.margin.bottom = SkinUtils.parseDimensionInt(
                    this.marginValues[3], containerHeight, scaleY, this.relative);
        }
    }

    /**
     * Set alignment
     *
     * @param alignment Alignment value
     */
    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /**
     * Set margin rect
     *
     * @param margin Margin rect
     */
    public final void setMargin(Rect margin) {
        this.margin = margin;
    }

    /**
     * Set tag
     *
     * @param tag Tag string
     */
    public final void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Set padding string values
     *
     * @param values Padding values [left, top, right, bottom]
     */
    public final void setPaddingValues(String[] values) {
        this.paddingValues = values;
    }

    /**
     * Resolve width from string specification
     * Also resolves font size if set
     *
     * @param containerWidth Container width in pixels
     * @return true if width was successfully resolved
     */
    public final boolean resolveWidth(float containerWidth) {
        // Font size is parsed against the container width, not the height.
        if (this.fontSizeSpec != null) {
            this.fontSize = SkinUtils.parseDimension(this.fontSizeSpec, containerWidth, this.relative);
        }

        boolean resolved = false;
        if (!TextUtils.isEmpty(this.widthSpec)) {
            float value = 0.0f;
            // Only percentage specs subtract the margin, so they need computeMargin to have run
            // first. For example, "50%" of 400 with margins of 10 and 10 gives 180. Plain numbers
            // are used as they are.
            if (this.widthSpec.contains("%")) {
                value = SkinUtils.parseDimension(this.widthSpec, containerWidth, this.relative);
                if (this.margin != null) {
                    value -= this.margin.left + this.margin.right;
                }
            } else {
                value = SkinUtils.parseInt(this.widthSpec);
            }
            this.width = value;
            // A negative result still sets the width, but the method reports false. An empty spec
            // leaves the width unchanged and also reports false.
            resolved = value >= 0.0f;
        }
        return resolved;
    }

    /**
     * Get font size
     *
     * @return Font size in pixels
     */
    public final float getFontSize() {
        return this.fontSize;
    }

    /**
     * Resolve height from string specification
     * Also resolves line height if set
     *
     * @param containerHeight Container height in pixels
     * @return true if height was successfully resolved
     */
    public final boolean resolveHeight(float containerHeight) {
        // Line height is parsed against the container height.
        if (this.lineHeightSpec != null) {
            this.lineHeight = SkinUtils.parseDimension(this.lineHeightSpec, containerHeight, this.relative);
        }

        boolean resolved = false;
        if (!TextUtils.isEmpty(this.heightSpec)) {
            float value = 0.0f;
            // As with width, a percentage subtracts the top and bottom margins and a plain number
            // is used as it is.
            if (this.heightSpec.contains("%")) {
                value = SkinUtils.parseDimension(this.heightSpec, containerHeight, this.relative);
                if (this.margin != null) {
                    value -= this.margin.top + this.margin.bottom;
                }
            } else {
                value = SkinUtils.parseInt(this.heightSpec);
            }
            this.height = value;
            resolved = value >= 0.0f;
        }
        return resolved;
    }

    /**
     * Compute padding values
     *
     * @param containerWidth Container width in pixels
     * @param containerHeight Container height in pixels
     */
    public final void computePadding(float containerWidth, float containerHeight) {
        // Padding needs exactly four values, in the order left, top, right, bottom; otherwise it
        // is left unchanged.
        if (this.paddingValues != null && this.paddingValues.length == 4) {
            if (this.padding == null) {
                this.padding = new Rect();
            }
            this.padding.left = SkinUtils.parseDimensionIntUnscaled(
                    this.paddingValues[0], containerWidth, this.relative);
            this.padding.right = SkinUtils.parseDimensionIntUnscaled(
                    this.paddingValues[2], containerWidth, this.relative);
            this.padding.top = SkinUtils.parseDimensionIntUnscaled(
                    this.paddingValues[1], containerHeight, this.relative);
            this.padding.bottom = SkinUtils.parseDimensionIntUnscaled(
                    this.paddingValues[3], containerHeight, this.relative);
        }
    }

    /**
     * Compute padding with scaling
     *
     * @param containerWidth Container width in pixels
     * @param containerHeight Container height in pixels
     * @param scaleX X scale factor
     * @param scaleY Y scale factor
     */
    public final void computePaddingScaled(float containerWidth, float containerHeight,
                                           float scaleX, float scaleY) {
        // Same index rules as computePadding, with each side scaled by the axis factor.
        if (this.paddingValues != null && this.paddingValues.length == 4) {
            if (this.padding == null) {
                this.padding = new Rect();
            }
            this.padding.left = SkinUtils.parseDimensionInt(
                    this.paddingValues[0], containerWidth, scaleX, this.relative);
            this.padding.right = SkinUtils.parseDimensionInt(
                    this.paddingValues[2], containerWidth, scaleX, this.relative);
            this.padding.top = SkinUtils.parseDimensionInt(
                    this.paddingValues[1], containerHeight, scaleY, this.relative);
            this.padding.bottom = SkinUtils.parseDimensionInt(
                    this.paddingValues[3], containerHeight, scaleY, this.relative);
        }
    }

    /**
     * Set font size specification string
     *
     * @param spec Font size spec string
     */
    public final void setFontSizeSpec(String spec) {
        this.fontSizeSpec = spec;
    }

    /**
     * Get line height
     *
     * @return Line height in pixels
     */
    public final float getLineHeight() {
        return this.lineHeight;
    }

    /**
     * Set line height specification string
     *
     * @param spec Line height spec string
     */
    public final void setLineHeightSpec(String spec) {
        this.lineHeightSpec = spec;
    }

    /**
     * Set width directly
     *
     * @param width Width in pixels
     */
    public final void setWidth(float width) {
        this.width = width;
    }

    /**
     * Resolve width with scaling
     *
     * @param containerWidth Container width in pixels
     * @param scale Scale factor
     * @return true if width was successfully resolved
     */
    public final boolean resolveWidthScaled(float containerWidth, float scale) {
        // Font size here goes through the scaled parser.
        if (this.fontSizeSpec != null) {
            this.fontSize = SkinUtils.parseScaledDimension(
                    this.fontSizeSpec, containerWidth, scale, this.relative);
        }

        boolean resolved = false;
        if (!TextUtils.isEmpty(this.widthSpec)) {
            float value = 0.0f;
            // Percentage widths are not scaled, only plain numbers are. For example, a spec of
            // "100" with scale 1.5 gives 150.
            if (this.widthSpec.contains("%")) {
                value = SkinUtils.parseDimension(this.widthSpec, containerWidth, this.relative);
                if (this.margin != null) {
                    value -= this.margin.left + this.margin.right;
                }
            } else {
                value = scale * SkinUtils.parseInt(this.widthSpec);
            }
            this.width = value;
            resolved = value >= 0.0f;
        }
        return resolved;
    }

    /**
     * Set width specification string
     *
     * @param spec Width spec string
     */
    public final void setWidthSpec(String spec) {
        this.widthSpec = spec;
    }

    /**
     * Get total width including extra
     *
     * @return Total width in pixels
     */
    public final float getTotalWidth() {
        return this.baseWidth + this.extraWidth;
    }

    /**
     * Set height directly
     *
     * @param height Height in pixels
     */
    public final void setHeight(float height) {
        this.height = height;
    }

    /**
     * Set height specification string
     *
     * @param spec Height spec string
     */
    public final void setHeightSpec(String spec) {
        this.heightSpec = spec;
    }

    /**
     * Resolve height with scaling
     *
     * @param containerHeight Container height in pixels
     * @param scale Scale factor
     * @return true if height was successfully resolved
     */
    public final boolean resolveHeightScaled(float containerHeight, float scale) {
        if (this.lineHeightSpec != null) {
            this.lineHeight = SkinUtils.parseScaledDimension(
                    this.lineHeightSpec, containerHeight, scale, this.relative);
        }

        boolean resolved = false;
        if (!TextUtils.isEmpty(this.heightSpec)) {
            float value = 0.0f;
            // Percentage heights are not scaled; a plain number is multiplied by the scale.
            if (this.heightSpec.contains("%")) {
                value = SkinUtils.parseDimension(this.heightSpec, containerHeight, this.relative);
                if (this.margin != null) {
                    value -= this.margin.top + this.margin.bottom;
                }
            } else {
                value = scale * SkinUtils.parseInt(this.heightSpec);
            }
            this.height = value;
            resolved = value >= 0.0f;
        }
        return resolved;
    }

    /**
     * Get total height including extra
     *
     * @return Total height in pixels
     */
    public final float getTotalHeight() {
        return this.baseHeight + this.extraHeight;
    }

    /**
     * Set extra width specification string
     *
     * @param spec Extra width spec string
     */
    public final void setExtraWidthSpec(String spec) {
        this.extraWidthSpec = spec;
    }

    /**
     * Resolve extra width from specification
     *
     * @param containerWidth Container width in pixels
     * @return true if extra width was successfully resolved
     */
    public final boolean resolveExtraWidth(float containerWidth) {
        // With no spec, the extra width keeps its previous value and the method returns false.
        if (this.extraWidthSpec != null) {
            this.extraWidth = SkinUtils.parseDimension(
                    this.extraWidthSpec, containerWidth, this.relative);
            return this.extraWidth >= 0.0f;
        }
        return false;
    }

    /**
     * Get padding rect
     *
     * @return Padding rect
     */
    public final Rect getPadding() {
        return this.padding;
    }

    /**
     * Set extra height specification string
     *
     * @param spec Extra height spec string
     */
    public final void setExtraHeightSpec(String spec) {
        this.extraHeightSpec = spec;
    }

    /**
     * Resolve extra height from specification
     *
     * @param containerHeight Container height in pixels
     * @return true if extra height was successfully resolved
     */
    public final boolean resolveExtraHeight(float containerHeight) {
        // With no spec, the extra height keeps its previous value and the method returns false.
        if (this.extraHeightSpec != null) {
            this.extraHeight = SkinUtils.parseDimension(
                    this.extraHeightSpec, containerHeight, this.relative);
            return this.extraHeight >= 0.0f;
        }
        return false;
    }

    /**
     * Get margin rect
     *
     * @return Margin rect
     */
    public final Rect getMargin() {
        return this.margin;
    }

    /**
     * Get width
     *
     * @return Width in pixels
     */
    public final float getWidth() {
        return this.width;
    }

    /**
     * Get height
     *
     * @return Height in pixels
     */
    public final float getHeight() {
        return this.height;
    }

    /**
     * Get extra width
     *
     * @return Extra width in pixels
     */
    public final float getExtraWidth() {
        return this.extraWidth;
    }

    /**
     * Get extra height
     *
     * @return Extra height in pixels
     */
    public final float getExtraHeight() {
        return this.extraHeight;
    }

    /**
     * Get alignment
     *
     * @return Alignment value
     */
    public final int getAlignment() {
        return this.alignment;
    }

    /**
     * Get gravity
     *
     * @return Gravity value
     */
    public final int getGravity() {
        return this.gravity;
    }

    /**
     * Set gravity
     *
     * @param gravity Gravity value
     */
    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Set margin string values
     *
     * @param values Margin values [left, top, right, bottom]
     */
    public final void setMarginValues(String[] values) {
        this.marginValues = values;
    }

    @Override
    public final Object clone() {
        return copy();
    }
}
