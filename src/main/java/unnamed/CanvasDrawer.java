package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleData$TextAlign;
import com.iflytek.inputmethod.newui.entity.data.StyleData$TextStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Every tint path rewrites entries 4, 9 and 14 of the shared colorMatrix and copies it into a new
 * ColorMatrix, so no tint carries over to the next call. A tint of 0 means no tint, while opaque
 * black 0xFF000000 still tints.
 */
public final class CanvasDrawer {
    // Replaces RGB with the tint color written into entries 4, 9 and 14, keeping the source alpha.
    private static float[] colorMatrix = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    /**
     * Scales the i x i2 box down but never up, keeping its aspect ratio, and centers it in rectF.
     * For example, rectF 100x50 and box 200x50 give a scale of min(0.5, 1) = 0.5, so 100x25 with a
     * top offset of 12.5, truncated to 12.
     */
    public static Rect fitRect(RectF rectF, int i, int i2) {
        int i3;
        int i4;
        float width = rectF.width();
        float height = rectF.height();
        if (width < i || height < i2) {
            float min = Math.min(width / ((float) i), height / ((float) i2));
            i3 = (int) (((float) i) * min);
            i4 = (int) (min * ((float) i2));
        } else {
            i4 = i2;
            i3 = i;
        }
        float width2 = rectF.left + ((rectF.width() - ((float) i3)) / 2.0f);
        float height2 = rectF.top + ((rectF.height() - ((float) i4)) / 2.0f);
        Rect rect = new Rect(0, 0, i3, i4);
        rect.offsetTo((int) width2, (int) height2);
        return rect;
    }

    /**
     * Drops one character per pass until the text measures within f + 0.5 or one character is
     * left, so the result can still be wider than f. z keeps the head and appends str2; otherwise
     * it keeps the tail and prefixes str2. Text that already fits comes back without str2.
     */
    private static String truncateText(Paint paint, String str, float f, String str2, boolean z) {
        int length = str.length();
        String str3 = str;
        int i = length;
        while (true) {
            if (((double) paint.measureText(str3)) <= ((double) f) + 0.5d || i <= 1) {
                return str3;
            }
            i--;
            if (z) {
                str3 = str.substring(0, i);
            } else {
                str3 = str.substring(length - i, length);
            }
            if (!TextUtils.isEmpty(str2)) {
                if (z) {
                    str3 = str3.concat(str2);
                } else {
                    str3 = str2.concat(str3);
                }
            }
        }
    }

    /**
     * A nonzero i gives every pixel i's RGB with the bitmap's own alpha. For example, 0xFF336699
     * gives (51, 102, 153).
     */
    public static void drawTintedBitmap(Canvas canvas, Bitmap bitmap, float f, float f2, int i) {
        Paint paint = new Paint();
        if (i != 0) {
            int red = Color.red(i);
            int green = Color.green(i);
            int blue = Color.blue(i);
            ColorMatrix matrix = new ColorMatrix();
            matrix.reset();
            colorMatrix[4] = (float) red;
            colorMatrix[9] = (float) green;
            colorMatrix[14] = (float) blue;
            matrix.set(colorMatrix);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            paint.setColorFilter(null);
        }
        canvas.drawBitmap(bitmap, f, f2, paint);
    }

    /**
     * Stacks lines of height bottom - top and centers the block vertically. For example, height 60
     * and two lines of 20 put the line tops at +10 and +30. Any alignment other than LEFT or
     * RIGHT, null included, centers each line.
     */
    private static void drawTextLines(Canvas canvas, Paint paint, String[] strArr, RectF rectF, StyleData$TextAlign textAlign) {
        if (strArr != null && strArr.length != 0 && rectF != null) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float f = fontMetrics.bottom - fontMetrics.top;
            float width = rectF.width();
            float height = rectF.height();
            int length = strArr.length;
            float f2 = (height - (((float) length) * f)) / 2.0f;
            for (int i = 0; i < length; i++) {
                String str = strArr[i];
                float measureText;
                if (textAlign == StyleData$TextAlign.LEFT) {
                    measureText = 0.0f;
                } else {
                    measureText = paint.measureText(str);
                    if (textAlign == StyleData$TextAlign.RIGHT) {
                        measureText = width - measureText;
                    } else {
                        measureText = (width - measureText) / 2.0f;
                    }
                }
                canvas.drawText(str, rectF.left + measureText, ((rectF.top + f2) + (((float) i) * f)) - fontMetrics.top, paint);
            }
        }
    }

    /**
     * The box comes from font's extra offset and size. The drawable is drawn if present, otherwise
     * the background color, and the border goes on top. borderRadius needs at least two entries.
     */
    private static void drawStyle(Canvas canvas, StyleData styleData, LayoutParams font, int i, int i2) {
        if (font != null && styleData != null) {
            float[] borderRadius = styleData.getBorderRadius();
            Paint paint = PaintCreator.createPaint();
            float extraWidth = font.getExtraWidth();
            float extraHeight = font.getExtraHeight();
            float extraWidth2 = font.getExtraWidth() + font.getWidth();
            float extraHeight2 = font.getExtraHeight() + font.getHeight();
            if (!drawDrawableBounds(canvas, styleData.getDrawable(), (int) extraWidth, (int) extraHeight, (int) extraWidth2, (int) extraHeight2, i, i2)) {
                fillRect(canvas, paint, styleData.getBgColor(), extraWidth, extraHeight, extraWidth2, extraHeight2, borderRadius[0], borderRadius[1], i);
            }
            if (styleData.getBorderColor() != 0) {
                strokeRect(canvas, paint, styleData.getBorderColor(), extraWidth, extraHeight, extraWidth2, extraHeight2, borderRadius[0], borderRadius[1]);
            }
        }
    }

    /**
     * Draws the background, then the text items, then the icon items for style index i. i2 is the
     * background alpha, i3 the background tint and i4 the drawable tint.
     */
    public static void drawLayout(Canvas canvas, CandidateLayout candidateLayout, ResourceMap styleCache, int i, int i2, int i3, int i4) {
        if (!candidateLayout.getOffsetX()) {
            candidateLayout.layout(0, 0);
        }
        StyleData style = candidateLayout.getStyle(i);
        StyleData layoutStyle;
        // A keyMap entry for i replaces the layout's own background style; a missing cache, map or
        // entry falls back to that style.
        if (styleCache != null) {
            if (styleCache.keyMap != null) {
                layoutStyle = (StyleData) styleCache.keyMap.get(i);
            } else {
                layoutStyle = null;
            }
            if (layoutStyle == null) {
                layoutStyle = style;
            }
        } else {
            layoutStyle = style;
        }
        drawStyle(canvas, layoutStyle, candidateLayout.getLayoutParams(), i2, i3);
        SparseArray items = candidateLayout.getItems();
        if (items != null) {
            boolean nonFixed = candidateLayout.isNonFixed();
            int size = items.size();
            for (int i6 = 0; i6 < size; i6++) {
                TextStyleData textItem = (TextStyleData) items.valueAt(i6);
                if (textItem.isVisible()) {
                    int textColor = 0;
                    StyleData itemStyle = textItem.getStyle(i);
                    if (itemStyle != null) {
                        textColor = itemStyle.getTextColor();
                    }
                    StyleData styleData;
                    if (styleCache != null) {
                        int styleKey = textItem.getGravity();
                        // Looks up the item's style key first, then key 0, then the entry for i.
                        if (styleCache.arrayMap == null) {
                            styleData = null;
                        } else {
                            SparseArray keyStyles = (SparseArray) styleCache.arrayMap.get(styleKey);
                            if (keyStyles == null) {
                                keyStyles = (SparseArray) styleCache.arrayMap.get(0);
                            }
                            if (keyStyles == null) {
                                styleData = null;
                            } else {
                                styleData = (StyleData) keyStyles.get(i);
                            }
                        }
                        if (styleData != null) {
                            int overrideColor = styleData.getTextColor();
                            if (overrideColor != 0) {
                                // Keeps the override's RGB and ANDs the two alphas. For example,
                                // override 0xFF112233 with item color 0x80FFFFFF gives 0x80112233.
                                // With no item style (color 0), the alpha becomes 0.
                                textColor = overrideColor & (textColor | 0xffffff);
                            }
                        } else {
                            styleData = itemStyle;
                        }
                    } else {
                        styleData = itemStyle;
                    }
                    StyleData drawableStyle = textItem.getStyle(i);
                    LayoutParams params = textItem.getLayoutParams();
                    if (drawableStyle != null && params != null) {
                        float extraWidth = params.getExtraWidth();
                        float extraHeight = params.getExtraHeight();
                        float extraWidth2 = params.getExtraWidth() + params.getWidth();
                        float extraHeight2 = params.getExtraHeight() + params.getHeight();
                        // Text is drawn only when the style has no drawable; otherwise the
                        // drawable is drawn opaque with tint i4 in its place.
                        if (drawableStyle != null ? !drawDrawableBounds(canvas, drawableStyle.getDrawable(), (int) extraWidth, (int) extraHeight, (int) extraWidth2, (int) extraHeight2, -1, i4) : true) {
                            Paint paint = PaintCreator.createFontPaint((String) PreferenceHelper.themeStore.get("key_fonts_name"));
                            paint.setTextSize(textItem.getTextSize());
                            paint.setColor(textColor);
                            Rect padding = params.getPadding();
                            // Only left and top padding move the origin; the width check below
                            // ignores padding.
                            if (padding != null) {
                                extraWidth += padding.left;
                                extraHeight += padding.top;
                            }
                            String e = textItem.getName();
                            if (!TextUtils.isEmpty(e)) {
                                // Only fixed layouts shorten text. The 0.5 here plus the 0.5
                                // inside truncateText keep text up to width + 1 whole; longer text
                                // becomes "..." plus its tail.
                                if (!nonFixed && paint.measureText(e) > params.getWidth()) {
                                    ArrayList arrayList = new ArrayList();
                                    wrapText(paint, e, params.getWidth() + 0.5f, arrayList);
                                    e = (String) arrayList.get(0);
                                }
                                if (styleData.getTextStyle() == StyleData$TextStyle.UNDERLINE) {
                                    paint.setUnderlineText(true);
                                } else {
                                    paint.setUnderlineText(false);
                                }
                                if (!(e == null || e.length() == 0)) {
                                    // Subtracting the negative top places the glyph top at
                                    // extraHeight. For example, a top of -30 puts the baseline 30
                                    // below.
                                    canvas.drawText(e, extraWidth, extraHeight - paint.getFontMetrics().top, paint);
                                }
                            }
                        }
                    }
                }
            }
        }
        SparseArray iconItems = candidateLayout.getIconItems();
        if (iconItems != null) {
            int size2 = iconItems.size();
            for (int i7 = 0; i7 < size2; i7++) {
                StyleMap styleMap = (StyleMap) iconItems.valueAt(i7);
                if (styleMap.isVisible()) {
                    // Disabled icons get tint 0, so their background is not tinted.
                    int backgroundTint = !styleMap.isEnabled() ? 0 : i3;
                    drawStyle(canvas, styleMap.getStyle2(i), styleMap.getLayoutParams(), i2, backgroundTint);
                    StyleData itemStyle = styleMap.getStyle(i);
                    StyleData styleData;
                    // Same lookup as for text, through cacheMap, but here the found text color
                    // replaces the item's whole color, alpha included.
                    if (styleCache != null) {
                        int styleKey = styleMap.getGravity();
                        if (styleCache.cacheMap == null) {
                            styleData = null;
                        } else {
                            SparseArray keyStyles = (SparseArray) styleCache.cacheMap.get(styleKey);
                            if (keyStyles == null) {
                                keyStyles = (SparseArray) styleCache.cacheMap.get(0);
                            }
                            if (keyStyles == null) {
                                styleData = null;
                            } else {
                                styleData = (StyleData) keyStyles.get(i);
                            }
                        }
                        if (styleData == null) {
                            styleData = itemStyle;
                        }
                    } else {
                        styleData = itemStyle;
                    }
                    boolean isEnabled = styleMap.isEnabled();
                    StyleData iconStyle = styleMap.getDefaultStyle();
                    LayoutParams params = styleMap.getLayoutParams();
                    if (iconStyle != null && params != null) {
                        float extraWidth3 = params.getExtraWidth();
                        float extraHeight3 = params.getExtraHeight();
                        float extraWidth4 = params.getExtraWidth() + params.getWidth();
                        float extraHeight4 = params.getExtraHeight() + params.getHeight();
                        // Icon drawables get tint i4 only when enabled, and are always drawn
                        // opaque.
                        int iconTint = !isEnabled ? 0 : i4;
                        drawDrawableBounds(canvas, iconStyle.getDrawable(), (int) extraWidth3, (int) extraHeight3, (int) extraWidth4, (int) extraHeight4, -1, iconTint);
                        String iconText = styleMap.getName();
                        if (!TextUtils.isEmpty(iconText)) {
                            Paint paint = PaintCreator.createFontPaint((String) PreferenceHelper.themeStore.get("key_fonts_name"));
                            int h = styleMap.getTextSize();
                            // A non-positive item text size falls back to the icon style's size.
                            if (h <= 0) {
                                h = iconStyle.getTextSize();
                            }
                            paint.setTextSize(h);
                            paint.setColor(styleData.getTextColor());
                            if (styleData.getTextStyle() == StyleData$TextStyle.UNDERLINE) {
                                paint.setUnderlineText(true);
                            } else {
                                paint.setUnderlineText(false);
                            }
                            RectF rectF2 = new RectF(extraWidth3, extraHeight3, extraWidth4, extraHeight4);
                            // Text is dropped when the rect has zero width or height or the text
                            // size is not positive.
                            if (iconText != null && iconText.length() != 0) {
                                float width = rectF2.width();
                                float height = rectF2.height();
                                if (width != 0.0f && height != 0.0f) {
                                    float textSize = paint.getTextSize();
                                    paint.measureText(iconText);
                                    if (textSize > 0.0f) {
                                        ViewGeometry.fitTextSize((int) textSize, (int) width, (int) height, iconText, paint);
                                    } else {
                                        iconText = null;
                                    }
                                } else {
                                    iconText = null;
                                }
                            } else {
                                iconText = null;
                            }
                            if (iconText != null) {
                                drawTextLines(canvas, paint, new String[]{iconText}, rectF2, StyleData$TextAlign.CENTER);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Color 0 draws nothing and returns false; the rect is rounded when either radius is nonzero.
     */
    public static boolean strokeRect(Canvas canvas, Paint paint, int i, float f, float f2, float f3, float f4, float f5, float f6) {
        if (i != 0) {
            paint.setColor(i);
            paint.setStyle(Paint.Style.STROKE);
            if (f5 == 0.0f && f6 == 0.0f) {
                canvas.drawRect(f, f2, f3, f4, paint);
            } else {
                Canvas canvas2 = canvas;
                canvas2.drawRoundRect(new RectF(f, f2, f3, f4), f5, f6, paint);
            }
            return true;
        }
        return false;
    }

    /**
     * Color 0 draws nothing and returns false; the rect is rounded only when a radius is positive.
     */
    public static boolean fillRect(Canvas canvas, Paint paint, int i, float f, float f2, float f3, float f4, float f5, float f6, int i2) {
        if (i != 0) {
            paint.setColor(i);
            if (i2 >= 0) {
                paint.setAlpha(Color.alpha(i) * i2 / 255);
            } else {
                paint.setAlpha(Color.alpha(i));
            }
            paint.setStyle(Paint.Style.FILL);
            if (f5 > 0.0f || f6 > 0.0f) {
                Canvas canvas2 = canvas;
                canvas2.drawRoundRect(new RectF(f, f2, f3, f4), f5, f6, paint);
            } else {
                canvas.drawRect(f, f2, f3, f4, paint);
            }
            return true;
        }
        return false;
    }

    public static boolean strokeRoundRect(Canvas canvas, Paint paint, int i, RectF rectF, float f, float f2) {
        if (i != 0) {
            paint.setColor(i);
            paint.setStyle(Paint.Style.STROKE);
            if (f == 0.0f && f2 == 0.0f) {
                canvas.drawRect(rectF, paint);
            } else {
                canvas.drawRoundRect(rectF, f, f2, paint);
            }
            return true;
        }
        return false;
    }

    public static boolean fillRoundRect(Canvas canvas, Paint paint, int i, RectF rectF, float f, float f2, int i2) {
        if (i != 0) {
            paint.setColor(i);
            if (i2 >= 0) {
                paint.setAlpha(Color.alpha(i) * i2 / 255);
            } else {
                paint.setAlpha(Color.alpha(i));
            }
            paint.setStyle(Paint.Style.FILL);
            if (f > 0.0f || f2 > 0.0f) {
                canvas.drawRoundRect(rectF, f, f2, paint);
            } else {
                canvas.drawRect(rectF, paint);
            }
            return true;
        }
        return false;
    }

    /**
     * Bounds are always (0, 0, i, i2) with full alpha. i3 tints the drawable, and for a
     * LayeredDrawable i4 tints its base layer; 0 clears either filter.
     */
    public static boolean drawDrawable(Canvas canvas, Drawable drawable, int i, int i2, int i3, int i4) {
        if (drawable == null) {
            return false;
        }
        if (i3 != 0) {
            int red = Color.red(i3);
            int green = Color.green(i3);
            int blue = Color.blue(i3);
            ColorMatrix matrix = new ColorMatrix();
            matrix.reset();
            colorMatrix[4] = (float) red;
            colorMatrix[9] = (float) green;
            colorMatrix[14] = (float) blue;
            matrix.set(colorMatrix);
            drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            drawable.setColorFilter(null);
        }
        if (drawable instanceof LayeredDrawable) {
            if (i4 != 0) {
                int red2 = Color.red(i4);
                int green2 = Color.green(i4);
                int blue2 = Color.blue(i4);
                ColorMatrix matrix2 = new ColorMatrix();
                matrix2.reset();
                colorMatrix[4] = (float) red2;
                colorMatrix[9] = (float) green2;
                colorMatrix[14] = (float) blue2;
                matrix2.set(colorMatrix);
                ((LayeredDrawable) drawable).setBaseColorFilter(new ColorMatrixColorFilter(matrix2));
            } else {
                ((LayeredDrawable) drawable).setBaseColorFilter(null);
            }
        }
        drawable.setAlpha(255);
        drawable.setBounds(0, 0, i, i2);
        drawable.draw(canvas);
        return true;
    }

    /**
     * Returns false only for a null drawable, which callers use to fall back to a color fill or
     * text. i5 below 0 means opaque, and an i6 of 0 clears any filter left by an earlier call.
     */
    public static boolean drawDrawableBounds(Canvas canvas, Drawable drawable, int i, int i2, int i3, int i4, int i5, int i6) {
        if (drawable == null) {
            return false;
        }
        if (i6 != 0) {
            int red = Color.red(i6);
            int green = Color.green(i6);
            int blue = Color.blue(i6);
            ColorMatrix matrix = new ColorMatrix();
            matrix.reset();
            colorMatrix[4] = (float) red;
            colorMatrix[9] = (float) green;
            colorMatrix[14] = (float) blue;
            matrix.set(colorMatrix);
            drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            drawable.setColorFilter(null);
        }
        if (i5 >= 0) {
            drawable.setAlpha(i5);
        } else {
            drawable.setAlpha(255);
        }
        drawable.setBounds(i, i2, i3, i4);
        drawable.draw(canvas);
        return true;
    }

    public static boolean drawDrawableInRect(Canvas canvas, Drawable drawable, Rect rect, int i, int i2) {
        if (rect == null) {
            return false;
        }
        return drawDrawableBounds(canvas, drawable, rect.left, rect.top, rect.right, rect.bottom, i, i2);
    }

    // Adds the text if it fits, otherwise its tail prefixed with "..." and returns false.
    private static boolean wrapText(Paint paint, String str, float maxWidth, List list) {
        int length = str.length();
        int i = 0;
        while (i <= 0) {
            String truncateText = truncateText(paint, str, maxWidth, null, true);
            int length2 = truncateText.length() + 0;
            // An unchanged length means truncateText cut nothing, so the whole text fits within
            // maxWidth + 0.5.
            if (length2 >= length) {
                list.add(truncateText);
                return true;
            }
            i++;
        }
        // The "..." prefix counts against maxWidth, but a one-character tail is returned even if
        // wider.
        list.add(truncateText(paint, str, maxWidth, "...", false));
        return false;
    }
}
