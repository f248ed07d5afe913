/*
 * Describes how one skin element is drawn: text size spec and resolved pixel size, colors, text
 * style and placement, margins, border, an image path with its loaded drawable, a clip rect and a
 * show mode. Values arrive as integer codes through setters, or are copied or merged from another
 * style. loadAndScale then scales the clip rect by the skin's matched ratio, loads the drawable,
 * applies tile or cut display and resolves the text size. That work is guarded by the loaded flag,
 * which setImagePath, setTextSizeSpec and mergeFrom clear. toIniString writes non-default values
 * back as INI key-value text.
 */
package com.iflytek.inputmethod.newui.entity.data;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.Iniable;

import unnamed.CutBitmapDrawable;
import unnamed.ResDirInfo;
import unnamed.SkinDataSource;
import unnamed.SkinManager2;
import unnamed.SymbolDataApi;
import unnamed.ThemeCache;

public final class StyleData implements Iniable, Cloneable {

    private String label;
    private String textSizeSpec;
    /**
     * Pixel size. loadAndScale overwrites it from textSizeSpec on every load, so a value from
     * setTextSize lasts only until the next load.
     */
    private int textSize;
    private int textColor;
    private StyleData$TextStyle textStyle = StyleData$TextStyle.NORMAL;
    private StyleData$TextAlign textAlign = StyleData$TextAlign.CENTER;
    private StyleData$TextFloat textFloat = StyleData$TextFloat.LEFT;
    private int innerMargin;
    private int outerMargin;
    private int bgColor;
    private int borderColor;
    /**
     * X and Y radius pair; null until set, or until getBorderRadius or copyFullFrom fills in {0,
     * 0}.
     */
    private float[] borderRadius;
    protected String imagePath;
    private boolean keepAspect;
    protected Drawable drawable;
    /**
     * Source rectangle for Cut display; loadAndScale scales it in place.
     */
    private Rect clipRect;
    /**
     * When true, loading goes through the current skin info and layout cache; when false, through
     * the theme info and panel source.
     */
    private boolean scalable = true;
    private StyleData$ShowMode showMode;
    /**
     * setClipRect, setShowMode, disableScaling and the other setters leave this set, so their
     * changes take effect only after something clears it.
     */
    private boolean loaded = false;

    /**
     * Object.clone is shallow: drawable, clipRect and borderRadius are the same objects in both
     * styles, so scaling one style's clip rect also changes the other's. loaded is copied too, so
     * a copy of a loaded style skips loading.
     */
    public final StyleData copy() {
        try {
            return (StyleData) super.clone();
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }

    /**
     * Stored as an {x, y} pair, which toIniString writes as "x,y".
     */
    public final void setBorderRadius(final float radiusX, final float radiusY) {
        this.borderRadius = new float[]{radiusX, radiusY};
    }

    public final void setTextSize(final int textSize) {
        this.textSize = textSize;
    }

    public final void setClipRect(final Rect clipRect) {
        this.clipRect = clipRect;
    }

    public final void setDrawable(final Drawable drawable) {
        this.drawable = drawable;
    }

    public final void setShowMode(final StyleData$ShowMode showMode) {
        this.showMode = showMode;
    }

    /**
     * Fills only fields still unset here, meaning null or 0, from the given style; values already
     * set win. For example, textSize 0 here and 24 there gives 24, while 18 here stays 18. A color
     * of 0 counts as unset. loaded is cleared even when nothing is taken, so the next loadAndScale
     * reloads. Null input does nothing.
     */
    public final void mergeFrom(final StyleData to) {
        if (to != null) {
            if (to.imagePath != null && this.imagePath == null) {
                this.imagePath = to.imagePath;
            }
            if (to.drawable != null && this.drawable == null) {
                this.drawable = to.drawable;
            }
            if (to.bgColor != 0 && this.bgColor == 0) {
                this.bgColor = to.bgColor;
            }
            if (to.textSizeSpec != null && this.textSizeSpec == null) {
                this.textSizeSpec = to.textSizeSpec;
            }
            if (to.textSize != 0 && this.textSize == 0) {
                this.textSize = to.textSize;
            }
            if (to.textColor != 0 && this.textColor == 0) {
                this.textColor = to.textColor;
            }
            if (to.textAlign != null && this.textAlign == null) {
                this.textAlign = to.textAlign;
            }
            this.loaded = false;
        }
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final void setKeepAspect(final boolean keepAspect) {
        this.keepAspect = keepAspect;
    }

    /**
     * Null or empty arrays leave the current rect. Otherwise a new Rect replaces it, taking values
     * in left, top, right, bottom order.
     */
    public final void setClipRect(final int[] values) {
        if (values != null && values.length > 0) {
            this.clipRect = new Rect();
            // The cases have no break, so each length sets its own entry and every entry before
            // it: {10, 20} gives left 10, top 20, right 0 and bottom 0. An array longer than four
            // goes straight to default and leaves an all-zero rect.
            switch (values.length) {
                case 4: {
                    this.clipRect.bottom = values[3];
                }
                case 3: {
                    this.clipRect.right = values[2];
                }
                case 2: {
                    this.clipRect.top = values[1];
                }
                case 1: {
                    this.clipRect.left = values[0];
                }
                default:
                    return;
            }
        }
    }

    public final int getTextSize() {
        return this.textSize;
    }

    public final void setTextColor(final int textColor) {
        this.textColor = textColor;
    }

    /**
     * Copies the text settings, inner margin and scalable flag. Image, background, border and clip
     * are untouched, and loaded is not cleared.
     */
    public final void copyBasicFrom(final StyleData styleData) {
        this.textColor = styleData.textColor;
        this.textAlign = styleData.textAlign;
        this.textSize = styleData.textSize;
        this.textSizeSpec = styleData.textSizeSpec;
        this.textStyle = styleData.textStyle;
        this.textFloat = styleData.textFloat;
        this.innerMargin = styleData.innerMargin;
        this.scalable = styleData.scalable;
    }

    /**
     * Clearing loaded makes the next loadAndScale parse the new spec.
     */
    public final void setTextSizeSpec(final String textSizeSpec) {
        this.textSizeSpec = textSizeSpec;
        this.loaded = false;
    }

    /**
     * Works only while loaded is false and sets it at the end, so repeated calls do nothing until
     * a change clears the flag. The clip rect is scaled before the drawable is loaded, so Cut
     * display wraps the bitmap with the scaled rect.
     */
    public final void loadAndScale(final boolean shown) {
        // The flag read here is the one later passed to the text size parse.
        final boolean scalable = this.scalable;
        if (!this.loaded) {
            if (this.clipRect != null) {
                float scale = 0.0F;
                ResDirInfo resDirInfo;
                if (this.scalable) {
                    if (SkinManager2.instance == null) {
                        SkinManager2.instance = new SkinManager2();
                    }
                    resDirInfo = SkinManager2.instance.getCurrentSkinInfo();
                }
                else {
                    if (SkinManager2.instance == null) {
                        SkinManager2.instance = new SkinManager2();
                    }
                    resDirInfo = SkinManager2.instance.getThemeInfo();
                }
                // A ratio of 0 or less triggers resolveDirs before the ratio is read. With no info
                // object the scale stays 0, and every side of the rect becomes 0.
                if (resDirInfo != null) {
                    if (resDirInfo.matchedRatio <= 0.0F) {
                        resDirInfo.resolveDirs();
                    }
                    scale = resDirInfo.matchedRatio;
                }
                final Rect clipRect = this.clipRect;
                // Each side is multiplied and truncated; for example, left 15 at ratio 1.5 gives
                // 22.
                clipRect.left = (int) (clipRect.left * scale);
                final Rect clipRect2 = this.clipRect;
                clipRect2.right = (int) (clipRect2.right * scale);
                final Rect clipRect3 = this.clipRect;
                clipRect3.top = (int) (clipRect3.top * scale);
                final Rect clipRect4 = this.clipRect;
                clipRect4.bottom = (int) (scale * clipRect4.bottom);
            }
            if (this.imagePath != null && this.imagePath != null) {
                // Scalable styles load from the skin's layout cache and others from the panel
                // source; the shown flag is passed through to the loader.
                if (this.scalable) {
                    final ThemeCache instance = ThemeCache.instance;
                    final String imagePath = this.imagePath;
                    if (SkinManager2.instance == null) {
                        SkinManager2.instance = new SkinManager2();
                    }
                    final SkinDataSource layoutCache = SkinManager2.instance.getLayoutCache();
                    // With no source the drawable becomes null, dropping any drawable set earlier.
                    this.drawable = layoutCache == null ? null : layoutCache.loadDrawable(imagePath, shown);
                }
                else {
                    final ThemeCache instance2 = ThemeCache.instance;
                    final String imagePath2 = this.imagePath;
                    if (SkinManager2.instance == null) {
                        SkinManager2.instance = new SkinManager2();
                    }
                    final SymbolDataApi panelSource = SkinManager2.instance.getPanelSource();
                    this.drawable = panelSource != null ? panelSource.loadDrawable(imagePath2, shown) : null;
                }
                // Only bitmap drawables are adjusted. Tile repeats the image on both axes, Cut
                // replaces it with a CutBitmapDrawable over clipRect, and Zoom or a null mode
                // leave it as loaded.
                if (this.drawable != null && this.showMode != null && this.drawable instanceof BitmapDrawable) {
                    switch (this.showMode) {
                        case Tile: {
                            ((BitmapDrawable)this.drawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                            break;
                        }
                        case Cut: {
                            final Bitmap bitmap = ((BitmapDrawable)this.drawable).getBitmap();
                            this.drawable = new CutBitmapDrawable(ThemeCache.instance.context, bitmap, this.clipRect);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
            // Runs on every load, parsing against a base of 0 with the scalable flag read at
            // entry.
            this.textSize = SkinUtils.parseDimensionIntUnscaled(this.textSizeSpec, 0.0F, scalable);
            this.loaded = true;
        }
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final StyleData$TextStyle getTextStyle() {
        return this.textStyle;
    }

    /**
     * Codes 1 to 3 give ITALIC, BOLD and UNDERLINE; 0 and any other code give NORMAL.
     */
    public final void setTextStyle(final int style) {
        switch (style) {
            default: {
                this.textStyle = StyleData$TextStyle.NORMAL;
                break;
            }
            case 0: {
                this.textStyle = StyleData$TextStyle.NORMAL;
                break;
            }
            case 1: {
                this.textStyle = StyleData$TextStyle.ITALIC;
                break;
            }
            case 2: {
                this.textStyle = StyleData$TextStyle.BOLD;
                break;
            }
            case 3: {
                this.textStyle = StyleData$TextStyle.UNDERLINE;
                break;
            }
        }
    }

    /**
     * Copies the image, background, border, outer margin, clip and display settings. The drawable,
     * clipRect and borderRadius objects are shared with the source, not duplicated, and loaded is
     * not cleared.
     */
    public final void copyFullFrom(final StyleData styleData) {
        this.drawable = styleData.drawable;
        this.imagePath = styleData.imagePath;
        this.bgColor = styleData.bgColor;
        this.borderColor = styleData.borderColor;
        // A missing radius is filled in on the source too, so afterwards both styles hold the same
        // {0, 0} array.
        if (styleData.borderRadius == null) {
            styleData.borderRadius = new float[]{0.0F, 0.0F};
        }
        this.borderRadius = styleData.borderRadius;
        this.outerMargin = styleData.outerMargin;
        this.clipRect = styleData.clipRect;
        this.keepAspect = styleData.keepAspect;
        this.showMode = styleData.showMode;
        this.scalable = styleData.scalable;
    }

    public final void setImagePath(final String imagePath) {
        this.imagePath = imagePath;
        this.loaded = false;
    }

    public final void setBgColor(final int bgColor) {
        this.bgColor = bgColor;
    }

    public final void setInnerMargin(final int innerMargin) {
        this.innerMargin = innerMargin;
    }

    public final String getImagePath() {
        return this.imagePath;
    }

    public final void setOuterMargin(final int outerMargin) {
        this.outerMargin = outerMargin;
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    /**
     * In this setter 0 means LEFT and 1 means CENTER, the same codes as the ordinal that
     * toIniString writes.
     */
    public final void setTextAlign(final int align) {
        switch (align) {
            default: {
                this.textAlign = StyleData$TextAlign.CENTER;
                break;
            }
            case 0: {
                this.textAlign = StyleData$TextAlign.LEFT;
                break;
            }
            case 1: {
                this.textAlign = StyleData$TextAlign.CENTER;
                break;
            }
            case 2: {
                this.textAlign = StyleData$TextAlign.RIGHT;
                break;
            }
        }
    }

    public final StyleData$TextAlign getTextAlign() {
        return this.textAlign;
    }

    /**
     * Codes 1 to 3 give TOP, RIGHT and BOTTOM, the same numbers toIniString writes; 0 and other
     * codes give LEFT.
     */
    public final void setTextFloat(final int value) {
        switch (value) {
            default: {
                this.textFloat = StyleData$TextFloat.LEFT;
                break;
            }
            case 0: {
                this.textFloat = StyleData$TextFloat.LEFT;
                break;
            }
            case 1: {
                this.textFloat = StyleData$TextFloat.TOP;
                break;
            }
            case 2: {
                this.textFloat = StyleData$TextFloat.RIGHT;
                break;
            }
            case 3: {
                this.textFloat = StyleData$TextFloat.BOTTOM;
                break;
            }
        }
    }

    public final int getBorderColor() {
        return this.borderColor;
    }

    public final void setBorderColor(final int borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * Filling in {0, 0} here means a later toIniString writes BORDER_RADIUS as "0.0,0.0".
     */
    public final float[] getBorderRadius() {
        if (this.borderRadius == null) {
            this.borderRadius = new float[]{0.0F, 0.0F};
        }
        return this.borderRadius;
    }

    /**
     * Code 1 gives Tile and 2 gives Cut; 0 and any other code give Zoom.
     */
    public final void setShowMode(final int mode) {
        switch (mode) {
            default: {
                this.showMode = StyleData$ShowMode.Zoom;
                break;
            }
            case 1: {
                this.showMode = StyleData$ShowMode.Tile;
                break;
            }
            case 2: {
                this.showMode = StyleData$ShowMode.Cut;
                break;
            }
        }
    }

    public final StyleData$ShowMode getShowMode() {
        return this.showMode;
    }

    @Override
    public final Object clone() {
        return this.copy();
    }

    public final Drawable getDrawable() {
        return this.drawable;
    }

    /**
     * Switches loading to the theme info and panel source. loaded is not cleared, so this applies
     * from the next load that something else triggers.
     */
    public final void disableScaling() {
        this.scalable = false;
    }

    /**
     * Writes only values that are non-zero or differ from their defaults; label, margins, clip
     * rect and keepAspect are never written.
     */
    @Override
    public final String toIniString() {
        final StringBuffer sb = new StringBuffer();
        if (this.textSizeSpec != null && !TextUtils.isEmpty(this.textSizeSpec)) {
            SkinUtils.appendIniKeyValue(sb, "TEXT_SIZE", this.textSizeSpec);
        }
        if (this.textColor != 0) {
            // Integer.toHexString gives lowercase digits without leading zeros: 0xFF00FF00 gives
            // "0xff00ff00" and 0x00ABCDEF gives "0xabcdef".
            SkinUtils.appendIniKeyValue(sb, "TEXT_COLOR", "0x" + Integer.toHexString(this.textColor));
        }
        if (this.textStyle != StyleData$TextStyle.NORMAL) {
            SkinUtils.appendIniKeyValue(sb, "TEXT_STYLE", new StringBuilder().append(this.textStyle.ordinal()).toString());
        }
        if (this.imagePath != null && !TextUtils.isEmpty(this.imagePath)) {
            SkinUtils.appendIniKeyValue(sb, "IMAGE", this.imagePath);
        }
        if (this.bgColor != 0) {
            SkinUtils.appendIniKeyValue(sb, "BG_COLOR", "0x" + Integer.toHexString(this.bgColor));
        }
        if (this.textAlign != null && StyleData$TextAlign.CENTER != this.textAlign) {
            SkinUtils.appendIniKeyValue(sb, "TEXT_ALIGN", new StringBuilder().append(this.textAlign.ordinal()).toString());
        }
        if (this.textFloat != null && StyleData$TextFloat.LEFT != this.textFloat) {
            // TEXT_FLOAT is written with explicit codes 1 to 3 matching setTextFloat rather than
            // the enum ordinal.
            int floatValue = 0;
            if (StyleData$TextFloat.LEFT != this.textFloat) {
                if (StyleData$TextFloat.TOP == this.textFloat) {
                    floatValue = 1;
                }
                else if (StyleData$TextFloat.RIGHT == this.textFloat) {
                    floatValue = 2;
                }
                else if (StyleData$TextFloat.BOTTOM == this.textFloat) {
                    floatValue = 3;
                }
            }
            SkinUtils.appendIniKeyValue(sb, "TEXT_FLOAT", new StringBuilder().append(floatValue).toString());
        }
        if (this.borderColor != 0) {
            SkinUtils.appendIniKeyValue(sb, "BORDER_COLOR", "0x" + Integer.toHexString(this.borderColor));
        }
        if (this.borderRadius != null) {
            SkinUtils.appendIniKeyValue(sb, "BORDER_RADIUS", new StringBuilder().append(this.borderRadius[0]).append(",").append(this.borderRadius[1]).toString());
        }
        if (this.showMode != null && StyleData$ShowMode.Zoom != this.showMode) {
            SkinUtils.appendIniKeyValue(sb, "Show_Mode", new StringBuilder().append(this.showMode.ordinal()).toString());
        }
        return sb.toString();
    }

}
