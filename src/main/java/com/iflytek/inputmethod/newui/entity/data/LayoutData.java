/*
 * Holds one node of the keyboard layout tree: up to two child items (start and end), a style,
 * display strings, padding given as dimension strings, and the height scale applied to the
 * keyboard. Integer codes from skin data become enum values through the setters, and unknown codes
 * fall back to a default. Padding stays null until setRectValues has supplied four strings and
 * updatePadding has resolved them against a width and height. updateHeightRatio reads the height
 * preferences and skin factors into heightRatio and scale. setShown hands visibility to the style
 * so it can load its image and text size.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.xiaomi.AppPlatform;

import java.util.ArrayList;

import unnamed.LayoutItem;
import unnamed.ImeEnvironment;
import unnamed.ModeState;
import unnamed.ModeStateCollection;
import unnamed.PreferenceHelper;
import unnamed.SkinManager2;

public final class LayoutData extends LayoutItem {

    private LayoutData$HcrSupport hcrSupport = LayoutData$HcrSupport.NONE;
    private LayoutData$PreinputTextSupport preinputTextSupport = LayoutData$PreinputTextSupport.DEFAULT;
    private AreaData.LayoutType layoutType = AreaData.LayoutType.VERTICAL;
    private ModeStateCollection dataSource = null;

    /**
     * Children reported by collectChildren, start first; either may be null.
     */
    private LayoutItem startItem = null;
    private LayoutItem endItem = null;

    private String title;

    private String description;
    private String imageName;
    private String hintText;
    private String label;
    private String[] rectValues; //格式："leftPadding, topPadding, rightPadding, bottomPadding"
    public Rect padding;
    private String tooltip;
    private float minHeight;
    private StyleData style;

    /**
     * The constructor sets this to true, so every node built through it starts enabled despite
     * this initializer.
     */
    private boolean enabled = false;
    private boolean initialized = false;
    /**
     * Rewritten on each updateHeightRatio call: true when that call recomputed scale.
     */
    private boolean ratioChanged;
    /**
     * False until the first updateHeightRatio, so the first call recomputes scale even when the
     * ratio matches the initial 0.
     */
    private boolean scaleComputed = false;
    public boolean visible;

    /**
     * Height steps from preferences, forced to 0 under a hard keyboard; updated together with
     * scale.
     */
    public int heightRatio = 0;
    public float scale = 1;
    public int offsetX = 0;
    public int offsetY = 0;

    public LayoutData() {
        // Sets a fixed flag bit for this node type; the meaning of the bit is defined by
        // LayoutItem.
        position = 268435456;
        enabled = true;
    }

    /**
     * Starts from the parent LayoutItem copyItem result cast to LayoutData, and returns null when
     * that is null. The start and end children and the style are then replaced by what their own
     * copy methods return. Fields not handled here keep whatever the parent copy gave them.
     */
    public final LayoutData copy() {
        final LayoutData data = (LayoutData) super.copyItem();
        if (data == null) {
            return null;
        }
        if (this.startItem != null) {
            data.startItem = this.startItem.copyItem();
        }
        if (this.endItem != null) {
            data.endItem = this.endItem.copyItem();
        }
        if (this.style != null) {
            data.style = this.style.copy();
        }
        return data;
    }

    @Override
    public final ArrayList collectChildren(final ModeState modeState) {
        final ArrayList arrayList = new ArrayList();
        if (this.startItem != null) {
            arrayList.add(this.startItem);
        }
        if (this.endItem != null) {
            arrayList.add(this.endItem);
        }
        return arrayList;
    }

    public final String getLabel() {
        return this.label;
    }

    public final LayoutItem getStartItem() {
        return this.startItem;
    }

    public final LayoutItem getEndItem() {
        return this.endItem;
    }

    /**
     * Code 1 gives HORIZONTAL and 2 gives ABSOLUTE; 0 and any other code give VERTICAL.
     */
    public final void setLayoutType(final int type) {
        switch (type) {
            default: {
                this.layoutType = AreaData.LayoutType.VERTICAL;
                break;
            }
            case 0: {
                this.layoutType = AreaData.LayoutType.VERTICAL;
                break;
            }
            case 1: {
                this.layoutType = AreaData.LayoutType.HORIZONTAL;
                break;
            }
            case 2: {
                this.layoutType = AreaData.LayoutType.ABSOLUTE;
                break;
            }
        }
    }

    @Override
    public final AreaData.LayoutType getLayoutType() {
        return this.layoutType;
    }

    @Override
    public final ModeStateCollection getRenderer() {
        return this.dataSource;
    }

    public final StyleData getStyle() {
        return this.style;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getImageName() {
        return this.imageName;
    }

    public final String getHintText() {
        return this.hintText;
    }

    public final String getTooltip() {
        return this.tooltip;
    }

    public final float getMinHeight() {
        return this.minHeight;
    }

    // each ratio step changes the keyboard height by 3%
    public final float getHeightOffset() {
        // For heightRatio 5 this is 15 / 100 = 0.15. The product is an int but the division is
        // float, so a ratio of -1 gives -0.03 rather than 0.
        return this.heightRatio * 3 / 100.0F;
    }

    public final LayoutData$HcrSupport getHcrSupport() {
        return this.hcrSupport;
    }

    public final LayoutData$PreinputTextSupport getPreinputTextSupport() {
        // The user preference overrides the layout: 0 forces NONSUPPORT and 2 forces SUPPORT,
        // whereas in setPreinputTextSupport code 2 means NONSUPPORT. Any other stored value
        // returns this layout's own setting.
        final int intValue = (Integer) PreferenceHelper.settingsStore.getValue("setting_key_previous");
        if (intValue == 0) {
            return LayoutData$PreinputTextSupport.NONSUPPORT;
        }
        if (intValue == 2) {
            return LayoutData$PreinputTextSupport.SUPPORT;
        }
        return this.preinputTextSupport;
    }

    /**
     * Null is ignored, so a label once set can't be cleared here. setStyle and setStartItem behave
     * the same way, while setEndItem accepts null.
     */
    public final void setLabel(final String label) {
        if (label != null) {
            this.label = label;
        }
    }

    public final void setStyle(final StyleData style) {
        if (style != null) {
            this.style = style;
        }
    }

    public final void setImageName(final String imageName) {
        this.imageName = imageName;
    }

    public final void setHintText(final String hintText) {
        this.hintText = hintText;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final void setMinHeight(final float minHeight) {
        this.minHeight = minHeight;
    }

    /**
     * Codes 1 to 4 select the four support modes; 0 and any other code give NONE.
     */
    public final void setHcrSupport(final int mode) {
        switch (mode) {
            default: {
                this.hcrSupport = LayoutData$HcrSupport.NONE;
                break;
            }
            case 1: {
                this.hcrSupport = LayoutData$HcrSupport.SUPPORT_SETTING;
                break;
            }
            case 2: {
                this.hcrSupport = LayoutData$HcrSupport.SUPPORT_FORCE_HALF;
                break;
            }
            case 3: {
                this.hcrSupport = LayoutData$HcrSupport.SUPPORT_FORCE_FULL;
                break;
            }
            case 4: {
                this.hcrSupport = LayoutData$HcrSupport.SUPPORT_SETTING_DIRECTION;
                break;
            }
        }
    }

    /**
     * Code 1 gives SUPPORT and 2 gives NONSUPPORT; 0 and unknown codes give DEFAULT.
     */
    public final void setPreinputTextSupport(final int mode) {
        switch (mode) {
            default: {
                this.preinputTextSupport = LayoutData$PreinputTextSupport.DEFAULT;
                break;
            }
            case 0: {
                this.preinputTextSupport = LayoutData$PreinputTextSupport.DEFAULT;
                break;
            }
            case 1: {
                this.preinputTextSupport = LayoutData$PreinputTextSupport.SUPPORT;
                break;
            }
            case 2: {
                this.preinputTextSupport = LayoutData$PreinputTextSupport.NONSUPPORT;
                break;
            }
        }
    }

    public final void setDescription(final String description) {
        this.description = description;
    }

    public final void setRectValues(final String[] rectValues) {
        this.rectValues = rectValues;
    }

    /**
     * With rectValues null or not exactly four entries nothing happens, and padding keeps its old
     * value, possibly null.
     */
    public final void updatePadding(final float width, final float height) {
        if (this.rectValues != null && this.rectValues.length == 4) {
            // Created once and then updated in place, so a caller holding this Rect sees the new
            // values.
            if (this.padding == null) {
                this.padding = new Rect();
            }
            // Horizontal sides use indices 0 and 2 against width; vertical sides use indices 1 and
            // 3 against height.
            this.padding.left = SkinUtils.parseDimensionIntUnscaled(this.rectValues[0], width, true);
            this.padding.right = SkinUtils.parseDimensionIntUnscaled(this.rectValues[2], width, true);
            this.padding.top = SkinUtils.parseDimensionIntUnscaled(this.rectValues[1], height, true);
            this.padding.bottom = SkinUtils.parseDimensionIntUnscaled(this.rectValues[3], height, true);
        }
    }

    public final void setTooltip(final String tooltip) {
        this.tooltip = tooltip;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void markInitialized() {
        this.initialized = true;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    /**
     * Sends LayoutItem-level copies through copy; copy calls the parent copyItem through super, so
     * this does not loop back.
     */
    @Override
    public final LayoutItem copyItem() {
        return this.copy();
    }

    public final void setEndItem(final LayoutItem endItem) {
        this.endItem = endItem;
    }

    public final void setStartItem(final LayoutItem startItem) {
        if (startItem != null) {
            this.startItem = startItem;
        }
    }

    public final void setDataSource(final ModeStateCollection dataSource) {
        this.dataSource = dataSource;
    }

    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * A hard keyboard forces ratio 0. Scale is computed on the first call and afterwards only
     * when the ratio differs from the stored one, so a skin change alone does not refresh it.
     */
    public final void updateHeightRatio(final boolean landscape) {
        // Landscape and portrait use separate preference keys; the stored value is unboxed from
        // Integer.
        final int ratio = ImeEnvironment.getInstance().isHardKeyboardActive() ? 0 : (landscape ? ((Integer) PreferenceHelper.themeStore.getValue("setting_land_keyboard_height_modify_ratio")) : ((Integer) PreferenceHelper.themeStore.getValue("setting_keyboard_height_modify_ratio")));
        // Recomputes on the first call or when the ratio differs. A second call with the same
        // ratio leaves scale unchanged, including any skin factor applied earlier.
        this.ratioChanged = !this.scaleComputed || ratio != this.heightRatio;
        if (this.ratioChanged) {
            this.scaleComputed = true;
            this.heightRatio = ratio;
            // Ratio 5 gives 1.15 and ratio -2 gives 0.94; with a skin factor of 0.9 and a keyboard
            // scale of 1.0, ratio 5 ends at 1.035.
            this.scale = 1.0F + ratio * 3 / 100.0F;
            if (AppPlatform.isScaleAdjustable()) {
                if (SkinManager2.instance == null) {
                    SkinManager2.instance = new SkinManager2();
                }
                final float scaleFactor = SkinManager2.instance.getCurrentSkinInfo().getScaleFactor(landscape);
                // Factors of 0 or less are skipped, leaving scale as it was.
                if (scaleFactor > 0.0F) {
                    this.scale *= scaleFactor;
                }
                if (SkinManager2.instance == null) {
                    SkinManager2.instance = new SkinManager2();
                }
                final float extraScale = SkinManager2.getKeyboardScale(landscape);
                if (extraScale > 0.0F) {
                    this.scale *= extraScale;
                }
            }
        }
    }

    @Override
    protected final void setShown(final boolean shown) {
        if (this.style != null) {
            this.style.loadAndScale(shown);
        }
    }

    @Override
    protected final boolean isFloating() {
        return true;
    }
}
