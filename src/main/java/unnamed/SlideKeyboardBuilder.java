/*
 * Lays out a keyboard layout (layoutData) inside the builder's width and height. In portrait, with
 * single-hand support and a non-zero display style, it shrinks the layout by scaleX and scaleY and
 * builds a small slide keyboard in the freed horizontal space. Callers set the layout data, size
 * and scale, then call applyLayout or applyLayoutInternal. These write the resolved sizes, offsets
 * and padding back into the LayoutData's own LayoutParams and padding rect. The slide keyboard
 * tree is built once and kept in keyboardData until applyLayout clears it, while styleKey
 * remembers the last display style so that only the icon is swapped when it changes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class SlideKeyboardBuilder implements Cloneable {
    /**
     * Size starts at zero; the settings object is fetched once here and read on every layout pass.
     */
    public SlideKeyboardBuilder(Context context) {
        this.width = 0;
        this.height = 0;
        this.context = context;
        this.settings = ImeEnvironment.clearProxySettings();
        this.styleData = new StyleData();
        // The context is dereferenced here to read the default background color, so it must not be
        // null.
        this.styleData.setBgColor(this.context.getResources().getColor(ColorRes.defaultBgColor));
    }

    /**
     * Update the icon of the single-hand slide key for the display style
     * (style 1 uses its own icon, other styles share one)
     *
     * @param mode Display style
     */
    private void updateSlideIcon(int mode) {
        // Walks the area children until it finds the first one named Key_Slide_Single_Hand; if
        // none matches, the loop returns without changing anything.
        ArrayList items = this.keyboardData.collectAreaChildren();
        if (items != null && !items.isEmpty()) {
            Iterator iter = items.iterator();

            CandidateLayout item;
            do {
                if (!iter.hasNext()) {
                    return;
                }

                item = (CandidateLayout) iter.next();
            } while (item == null
                    || !"Key_Slide_Single_Hand".equals(item.getName()));

            // The icon is replaced on the style found by kind 1 and state 1; if either lookup
            // returns null, the icon is left as it was.
            TextStyleData style = item.findItemByKind(1);
            if (style != null) {
                StyleData normalStyle = style.getStyle(1);
                if (normalStyle != null) {
                    // Style 1 gets its own icon, and every other style shares the default
                    // single-hand icon, the same choice that is made when the tree is built.
                    if (mode == 1) {
                        normalStyle.setDrawable(this.context.getResources()
                                .getDrawable(DrawableIds.slideSingleHandIconMode1));
                    } else {
                        normalStyle.setDrawable(this.context.getResources()
                                .getDrawable(DrawableIds.slideSingleHandIcon));
                    }
                }
            }
        }
    }
    private KeyboardData keyboardData;
    protected LayoutParams params;
    private float scaleX;
    private float scaleY;
    /**
     * Display style seen by the last applyLayoutInternal call, compared with the current one to
     * decide whether the slide icon must be swapped.
     */
    private int styleKey;
    /**
     * Space between the scaled layout and the slide keyboard, one eleventh of the width left after
     * scaling.
     */
    private int gap;
    /**
     * Width left for the slide keyboard after the gap; added to the layout's right padding in
     * display style 2.
     */
    private int slideSpace;
    private int width;
    private int height;
    /**
     * Extra height added to the keyboard params when the slide keyboard is shown.
     */
    private int slideWidth;
    /**
     * Horizontal offset of the main layout: the gap in style 1, the slide keyboard's width in
     * other slide styles, and zero otherwise.
     */
    private float slideOffset;
    private StyleData styleData;
    private LayoutData layoutData;
    private boolean changed;
    private ImeEnvironment settings;
    private Context context;

    /**
     * Clone this builder, copying its layout data, keyboard data, params and style
     *
     * @return Cloned SlideKeyboardBuilder, or null if cloning failed
     */
    private SlideKeyboardBuilder copy() {
        SlideKeyboardBuilder clone = null;
        try {
            // Object.clone copies the fields shallowly, so the context and settings stay shared,
            // while the four data objects below are replaced with their own copies.
            clone = (SlideKeyboardBuilder) super.clone();
            if (clone == null) {
                return null;
            }
            if (this.layoutData != null) {
                clone.layoutData = this.layoutData.copy();
            }
            if (this.keyboardData != null) {
                clone.keyboardData = (KeyboardData) this.keyboardData.copyItem();
            }
            if (this.params != null) {
                clone.params = this.params.copy();
            }
            if (this.styleData != null) {
                clone.styleData = this.styleData.copy();
            }
        } catch (CloneNotSupportedException e) {
            clone = null;
        }
        return clone;
    }

    /**
     * Get the layout data
     *
     * @return LayoutData
     */
    public final LayoutData getLayoutData() {
        return this.layoutData;
    }

    /**
     * Set scale factors
     *
     * @param scaleX Horizontal scale
     * @param scaleY Vertical scale
     */
    public final void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    /**
     * Set dimensions
     *
     * @param width  Width in pixels
     * @param height Height in pixels
     */
    public final void setSize(int width, int height) {
        if (width == this.width && width == this.height) {
            this.changed = false;
        }
        this.width = width;
        this.height = height;
        this.changed = true;
    }

    /**
     * Set layout data
     *
     * @param layoutData LayoutData to set
     */
    public final void setLayoutData(LayoutData layoutData) {
        this.layoutData = layoutData;
    }

    /**
     * Set layout parameters
     *
     * @param params LayoutParams to set
     */
    public final void setParams(LayoutParams params) {
        this.params = params;
    }

    /**
     * Apply layout and compute keyboard sizes
     *
     * @param withPressed Flag passed on to the layouts
     * @param modeState   The mode state
     */
    public final void applyLayout(boolean withPressed, ModeState modeState) {
        // layoutData must be set before this call, because it is dereferenced without a null
        // check.
        LayoutData data = this.layoutData;
        LayoutParams layoutParams = data.getLayoutParams();
        // The layout's own margin is resolved against offsetX and offsetY, which serve here as the
        // available size.
        layoutParams.computeMargin(data.offsetX, data.offsetY);

        float width = data.offsetX;
        float height = data.offsetY;

        Rect margin = layoutParams.margin;
        if (margin != null) {
            width = data.offsetX - margin.left - margin.right;
            height = data.offsetY - margin.top - margin.bottom;
        }

        // If the width spec is empty or resolves to a negative value, the whole space inside the
        // margin is used. For example, offsetX 1080 with 20 px left and right margins gives 1040.
        if (!layoutParams.resolveWidth(width)) {
            layoutParams.width = width;
        }

        if (!layoutParams.resolveHeight(height)) {
            layoutParams.height = height;
        }

        // Padding depends on the final size, so it must follow both resolve steps.
        layoutParams.computePadding(layoutParams.width, layoutParams.height);
        data.updatePadding(data.offsetX, layoutParams.height);
        data.layout(withPressed, modeState, data.scale, data.scale);
        data.visible = true;

        // The slide keyboard is dropped, so the next call that takes the slide branch builds a
        // fresh tree.
        this.keyboardData = null;
        if (this.params == null) {
            this.params = new LayoutParams();
        }

        LayoutParams kbParams = this.params;
        // Zeroing the base and extra width resets the keyboard's total width before the forced
        // pass.
        kbParams.extraWidth = 0.0f;
        kbParams.baseWidth = 0.0f;

        // With force true, this pass never takes the slide branch, so keyboardData stays null and
        // slideOffset becomes 0.
        applyLayoutInternal(withPressed, modeState, true);
    }

    /**
     * Apply layout calculations, including the slide keyboard
     *
     * @param withPressed Flag passed on to the layouts
     * @param modeState   The mode state
     * @param force       When true, the slide keyboard is not applied
     */
    public final void applyLayoutInternal(boolean withPressed, ModeState modeState, boolean force) {
        if (this.params == null) {
            this.params = new LayoutParams();
        }

        LayoutParams params = this.params;
        // The builder's own size, set by setSize, is the space available to the keyboard params.
        params.computeMargin(this.width, this.height);

        float kbWidth = (float) this.width;
        float kbHeight = (float) this.height;

        Rect margin = params.margin;
        if (margin != null) {
            kbWidth = this.width - margin.left - margin.right;
            kbHeight = this.height - margin.top - margin.bottom;
        }

        // The same fallback applies: an empty or negative spec takes the full space inside the
        // margin.
        if (!params.resolveWidth(kbWidth)) {
            params.width = kbWidth;
        }

        if (!params.resolveHeight(kbHeight)) {
            params.height = kbHeight;
        }

        params.computePadding(params.width, params.height);
        // These are the LayoutData's params; both branches below write their base and extra width.
        LayoutParams slideParams = this.layoutData.getLayoutParams();

        // The display style is read from the preference store as an Integer, and a value of 0
        // turns off the slide branch.
        int displayStyle = ((Integer) PreferenceHelper.themeStore
                .getValue("setting_input_display_style_key")).intValue();

        float scaledWidth;
        float scaledHeight;

        // The slide keyboard is possible only with single-hand support, in portrait, and with a
        // non-null mode state that is not panel method 3.
        boolean needResize = this.settings.isSingleHandSupported()
                && !this.settings.isScreenLandscape()
                && modeState != null
                && !modeState.isPanelMethod3() ? true : false;

        if (needResize && displayStyle != 0 && !force) {
            scaledWidth = this.scaleX * params.width;
            scaledHeight = params.height * this.scaleY;

            // Example: width 1000 and scaleX 0.8 give scaledWidth 800 and remaining 200. Then gap
            // = (int)(0.1 * 200 / 1.1) = 18, which leaves slideSpace 182, and with heightRatio 0,
            // slideWidth = (int)(0.18 * 182) = 32, which is added to the keyboard height.
            float remaining = params.width - scaledWidth;
            this.gap = (int) (0.1D * remaining / 1.1D);
            remaining -= this.gap;
            this.slideSpace = (int) remaining;
            this.slideWidth = (int) (0.18D * remaining * (1.0F + 3 * this.layoutData.heightRatio / 100.0F));
            params.height = scaledHeight + this.slideWidth;

            // The tree is built only once. KeyboardData holds an AreaData, which holds a
            // StyledArea containing the both-hands key and the single-hand key.
            if (this.keyboardData == null) {
                this.keyboardData = new KeyboardData();
                LayoutParams kbChildParams = new LayoutParams();
                kbChildParams.widthSpec = "100%p";
                kbChildParams.heightSpec = "100%p";

                AreaData areaData = new AreaData();
                areaData.setLayoutParams(kbChildParams);

                LayoutParams areaParams = new LayoutParams();
                areaParams.widthSpec = "100%p";
                areaParams.heightSpec = "100%p";

                StyledArea styledArea = new StyledArea();
                styledArea.setLayoutParams(areaParams);

                StyleData keyStyle = new StyleData();
                // This background style object is shared by both keys.
                keyStyle.setDrawable(this.context.getResources().getDrawable(DrawableIds.slideKeyBackground));

                StyleData style = new StyleData();
                style.setDrawable(this.context.getResources().getDrawable(DrawableIds.slideBothHandsIcon));

                TextStyleData textStyle = new TextStyleData();
                LayoutParams styleParams = new LayoutParams();
                styleParams.widthSpec = "100%p";
                styleParams.heightSpec = "100%p";
                textStyle.setLayoutParams(styleParams);
                textStyle.priority = -1308;
                textStyle.setGravity(1114112);
                textStyle.stateIds = new int[]{1};
                textStyle.setStyle(style);

                LayoutParams candParams = new LayoutParams();
                candParams.widthSpec = "100%p";
                candParams.heightSpec = "50%p";
                // Margins are listed left, top, right, bottom, so this key has a 13% top margin,
                // while the single-hand key below has a 13% bottom margin instead.
                candParams.marginValues = SkinUtils.splitEscaped("5%p,13%p,5%p,5%p", ',');

                CandidateLayout candidate = new CandidateLayout();
                candidate.lastScale = -2.0F;
                candidate.setName("Key_Slide_Both_Hands");
                candidate.setLayoutParams(candParams);
                candidate.addItem(textStyle);
                candidate.putStyle(keyStyle);

                StyleData slideStyle = new StyleData();
                // The single-hand icon is chosen by display style, the same way updateSlideIcon
                // chooses it.
                if (displayStyle == 1) {
                    slideStyle.setDrawable(this.context.getResources().getDrawable(DrawableIds.slideSingleHandIconMode1));
                } else {
                    slideStyle.setDrawable(this.context.getResources().getDrawable(DrawableIds.slideSingleHandIcon));
                }

                LayoutParams slideStyleParams = new LayoutParams();
                slideStyleParams.widthSpec = "100%p";
                slideStyleParams.heightSpec = "100%p";
                TextStyleData slideTextStyle = new TextStyleData();
                slideTextStyle.setLayoutParams(slideStyleParams);
                slideTextStyle.priority = -1309;
                slideTextStyle.setGravity(1114112);
                slideTextStyle.stateIds = new int[]{1};
                slideTextStyle.setStyle(slideStyle);

                LayoutParams slideParams2 = new LayoutParams();
                slideParams2.widthSpec = "100%p";
                slideParams2.heightSpec = "50%p";
                slideParams2.marginValues = SkinUtils.splitEscaped("5%p,5%p,5%p,13%p", ',');

                CandidateLayout slideLayout = new CandidateLayout();
                slideLayout.lastScale = -2.0F;
                slideLayout.setName("Key_Slide_Single_Hand");
                slideLayout.setLayoutParams(slideParams2);
                slideLayout.addItem(slideTextStyle);
                slideLayout.putStyle(keyStyle);

                if (styledArea.children == null) {
                    styledArea.children = new ArrayList();
                }
                styledArea.children.add(candidate);

                if (styledArea.children == null) {
                    styledArea.children = new ArrayList();
                }
                styledArea.children.add(slideLayout);

                if (areaData.children == null) {
                    areaData.children = new ArrayList();
                }
                areaData.children.add(styledArea);

                if (this.keyboardData.children == null) {
                    this.keyboardData.children = new ArrayList();
                }
                this.keyboardData.children.add(areaData);
            } else if (this.styleKey != displayStyle) {
                updateSlideIcon(displayStyle);
            }

            LayoutParams kbParams = this.keyboardData.getLayoutParams();
            // The slide keyboard gets the width left after the gap and the scaled height, not the
            // params height that was enlarged above.
            kbParams.width = remaining;
            kbParams.height = scaledHeight;

            LayoutParams kbChildParams = this.keyboardData.getLayoutParams();
            // Style 1 places the main layout after the gap and the slide keyboard after the
            // layout. Other styles place the slide keyboard first and offset the main layout by
            // its width.
            if (displayStyle == 1) {
                kbChildParams.extraWidth = this.gap + scaledWidth;
                kbChildParams.baseWidth = this.gap + scaledWidth;
                slideParams.extraWidth = this.gap;
                slideParams.baseWidth = this.gap;
                this.slideOffset = this.gap;
            } else {
                kbChildParams.extraWidth = 0.0f;
                kbChildParams.baseWidth = 0.0f;
                slideParams.extraWidth = kbChildParams.width;
                slideParams.baseWidth = kbChildParams.width;
                this.slideOffset = kbChildParams.width;
            }

            this.keyboardData.layout(withPressed, modeState, 1.0F, 1.0F);
        } else {
            // Without the slide keyboard, the offsets are cleared and the layout takes the full
            // resolved size.
            slideParams.extraWidth = 0.0f;
            slideParams.baseWidth = 0.0f;
            scaledWidth = params.width;
            scaledHeight = params.height;
            this.slideOffset = 0.0F;
        }

        // This is recorded after both branches, so the next pass can detect a change of style.
        this.styleKey = displayStyle;
        LayoutData slideLayout = this.layoutData;
        LayoutParams slideLayoutParams = slideLayout.getLayoutParams();
        // The layout's size is overwritten with the scaled or full size instead of being resolved
        // from its own width and height specs.
        slideLayoutParams.width = scaledWidth;
        slideLayoutParams.height = scaledHeight;
        slideLayoutParams.computePadding(slideLayoutParams.width, slideLayoutParams.height);
        slideLayout.updatePadding(slideLayoutParams.width, slideLayoutParams.height);
        slideLayout.layout(withPressed, modeState, slideLayout.scale, slideLayout.scale);
        slideLayout.visible = true;

        LayoutData slideData = this.layoutData;
        // The padding rect is created if it is missing, so its right edge can be widened below;
        // getSlideRect returns this same rect.
        if (slideData.padding == null) {
            slideData.padding = new Rect();
        }
        Rect slidePadding = slideData.padding;

        // The style is read from the store again instead of reusing the value read earlier.
        displayStyle = ((Integer) PreferenceHelper.themeStore
                .getValue("setting_input_display_style_key")).intValue();

        if (slidePadding != null) {
            // Style 1 widens the right padding by the gap and style 2 by slideSpace; other styles
            // leave it unchanged.
            if (displayStyle == 1) {
                slidePadding.right += this.gap;
            } else if (displayStyle == 2) {
                slidePadding.right += this.slideSpace;
            }
        }
    }

    /**
     * Get the keyboard data
     *
     * @return KeyboardData
     */
    public final KeyboardData getKeyboardData() {
        return this.keyboardData;
    }

    /**
     * Get the layout params, create if needed
     *
     * @return LayoutParams
     */
    public final LayoutParams getParams() {
        // Created on demand, as in both layout methods, so this never returns null.
        if (this.params == null) {
            this.params = new LayoutParams();
        }
        return this.params;
    }

    @Override
    public final Object clone() {
        // Returns null if copying fails.
        return copy();
    }

    /**
     * Get the style data
     *
     * @return StyleData
     */
    public final StyleData getStyleData() {
        return this.styleData;
    }

    /**
     * Get the style key
     *
     * @return Style key/mode value
     */
    public final int getStyleKey() {
        return this.styleKey;
    }

    /**
     * Get the layout name
     *
     * @return Layout name
     */
    public final String getLayoutName() {
        // layoutData must be set before calling this.
        return this.layoutData.getName();
    }

    /**
     * Get the slide rect, create if needed
     *
     * @return Slide padding rect
     */
    public final Rect getSlideRect() {
        LayoutData data = this.layoutData;
        if (data.padding == null) {
            data.padding = new Rect();
        }
        return data.padding;
    }

    /**
     * Get slide offset
     *
     * @return Slide offset in pixels
     */
    public final int getSlideOffset() {
        // Fractional offsets are truncated; for example, 18.7 gives 18.
        return (int) this.slideOffset;
    }
}
