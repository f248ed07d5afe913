/*
 * Static drawing helpers for candidate layouts: fitting a box inside a rect, cutting text to a
 * width, tinting bitmaps and drawables, and filling or stroking plain or rounded rectangles.
 * drawLayout is the main path. It lays the layout out if needed, paints its background through
 * drawStyle, then draws each visible text item and then each visible icon item. It picks every
 * style from an optional ResourceMap and falls back to the item's own style. Each tint is written
 * into the one static colorMatrix array and then copied into a new ColorMatrix, so the tint calls
 * share that array.
 */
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

public final class CanvasDrawer {
    // Replaces RGB with the tint color written into entries 4, 9 and 14, keeping the source alpha.
    private static float[] colorMatrix = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    /**
     * Scales the boxWidth x boxHeight box down but never up, keeping its aspect ratio, and centers
     * it in rectF. For example, rectF 100x50 and box 200x50 give a scale of min(0.5, 1) = 0.5, so
     * 100x25 with a top offset of 12.5, truncated to 12.
     */
    public static Rect fitRect(RectF rectF, int boxWidth, int boxHeight) {
        int fittedWidth;
        int fittedHeight;
        float width = rectF.width();
        float height = rectF.height();
        if (width < boxWidth || height < boxHeight) {
            // For example, rectF 100x100 and box 50x200 give min(2, 0.5) = 0.5, so the box becomes
            // 25x100.
            float min = Math.min(width / boxWidth, height / boxHeight);
            // The int casts truncate, so a scaled 99.9 becomes 99 and the fitted box never exceeds
            // rectF.
            fittedWidth = (int) (boxWidth * min);
            fittedHeight = (int) (min * boxHeight);
        } else {
            fittedHeight = boxHeight;
            fittedWidth = boxWidth;
        }
        float left = rectF.left + ((rectF.width() - fittedWidth) / 2.0f);
        float top = rectF.top + ((rectF.height() - fittedHeight) / 2.0f);
        // Building the rect at the origin and then moving it keeps its size at exactly fittedWidth
        // by fittedHeight, whatever the truncated offset is.
        Rect rect = new Rect(0, 0, fittedWidth, fittedHeight);
        rect.offsetTo((int) left, (int) top);
        return rect;
    }

    /**
     * Drops one character per pass until the text measures within maxWidth + 0.5 or one character
     * is left, so the result can still be wider than maxWidth. keepHead keeps the head and appends
     * affix; otherwise it keeps the tail and prefixes affix. Text that already fits comes back
     * without affix.
     */
    private static String truncateText(Paint paint, String text, float maxWidth, String affix, boolean keepHead) {
        int length = text.length();
        String result = text;
        int keptLength = length;
        while (true) {
            // The loop always ends: each pass drops a character, and keptLength <= 1 stops it even
            // if one character plus affix is still too wide.
            if (paint.measureText(result) <= maxWidth + 0.5d || keptLength <= 1) {
                return result;
            }
            keptLength--;
            // Head mode keeps the first keptLength characters and tail mode keeps the last; for
            // example, "abcdef" with keptLength 4 gives "abcd" or "cdef".
            if (keepHead) {
                result = text.substring(0, keptLength);
            } else {
                result = text.substring(length - keptLength, length);
            }
            // The affix is added to a freshly cut string on each pass, so it never stacks, and its
            // width counts in the next measurement.
            if (!TextUtils.isEmpty(affix)) {
                if (keepHead) {
                    result = result.concat(affix);
                } else {
                    result = affix.concat(result);
                }
            }
        }
    }

    /**
     * A nonzero tint gives every pixel tint's RGB with the bitmap's own alpha. For example,
     * 0xFF336699 gives (51, 102, 153).
     */
    public static void drawTintedBitmap(Canvas canvas, Bitmap bitmap, float left, float top, int tint) {
        Paint paint = new Paint();
        // The tint's alpha is ignored; only a value of exactly 0 draws the bitmap's own colors, so
        // 0x00FF0000 still recolors it to red.
        if (tint != 0) {
            int red = Color.red(tint);
            int green = Color.green(tint);
            int blue = Color.blue(tint);
            ColorMatrix matrix = new ColorMatrix();
            matrix.reset();
            colorMatrix[4] = red;
            colorMatrix[9] = green;
            colorMatrix[14] = blue;
            // ColorMatrix.set copies the array, so this filter keeps these offsets after a later
            // call rewrites the shared entries.
            matrix.set(colorMatrix);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            paint.setColorFilter(null);
        }
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    private static void drawTextLines(Canvas canvas, Paint paint, String[] lines, RectF rectF, StyleData$TextAlign textAlign) {
        if (lines != null && lines.length != 0 && rectF != null) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Font metrics are measured from the baseline with top negative, so bottom minus top
            // is the full line extent.
            float lineHeight = fontMetrics.bottom - fontMetrics.top;
            float width = rectF.width();
            float height = rectF.height();
            int length = lines.length;
            // More lines than fit make topOffset negative, so the block overflows equally above
            // and below.
            float topOffset = (height - (length * lineHeight)) / 2.0f;
            for (int lineIndex = 0; lineIndex < length; lineIndex++) {
                String line = lines[lineIndex];
                float offsetX;
                if (textAlign == StyleData$TextAlign.LEFT) {
                    offsetX = 0.0f;
                } else {
                    offsetX = paint.measureText(line);
                    if (textAlign == StyleData$TextAlign.RIGHT) {
                        offsetX = width - offsetX;
                    } else {
                        offsetX = (width - offsetX) / 2.0f;
                    }
                }
                // Each line starts lineIndex line heights below the block top, and subtracting the
                // negative top lowers the baseline so the glyphs sit inside that slot.
                canvas.drawText(line, rectF.left + offsetX, ((rectF.top + topOffset) + (lineIndex * lineHeight)) - fontMetrics.top, paint);
            }
        }
    }

    /**
     * The box comes from params' extra offset and size. The drawable is drawn if present, otherwise
     * the background color, and the border goes on top. borderRadius needs at least two entries.
     */
    private static void drawStyle(Canvas canvas, StyleData styleData, LayoutParams params, int alpha, int tint) {
        if (params != null && styleData != null) {
            float[] borderRadius = styleData.getBorderRadius();
            Paint paint = PaintCreator.createPaint();
            // Extra width and height act as the box's left and top; for example, extras 4 and 6
            // with size 100 x 40 give a box from (4, 6) to (104, 46).
            float left = params.getExtraWidth();
            float top = params.getExtraHeight();
            float right = params.getExtraWidth() + params.getWidth();
            float bottom = params.getExtraHeight() + params.getHeight();
            // The drawable gets both alpha and tint, while the fallback fill uses only alpha and
            // ignores the tint.
            if (!drawDrawableBounds(canvas, styleData.getDrawable(), (int) left, (int) top, (int) right, (int) bottom, alpha, tint)) {
                // borderRadius[0] and [1] are the x and y corner radii for both fill and border;
                // the fill is scaled by alpha, while the border keeps the color's own alpha.
                fillRect(canvas, paint, styleData.getBgColor(), left, top, right, bottom, borderRadius[0], borderRadius[1], alpha);
            }
            // The border is stroked with the same paint after the fill, so its color and STROKE
            // style replace the fill's.
            if (styleData.getBorderColor() != 0) {
                strokeRect(canvas, paint, styleData.getBorderColor(), left, top, right, bottom, borderRadius[0], borderRadius[1]);
            }
        }
    }

    /**
     * Draws the background, then the text items, then the icon items for style index styleIndex.
     * alpha is the background alpha, backgroundTint the background tint and drawableTint the
     * drawable tint.
     */
    public static void drawLayout(Canvas canvas, CandidateLayout candidateLayout, ResourceMap styleCache, int styleIndex, int alpha, int backgroundTint, int drawableTint) {
        // A false getOffsetX makes the layout run layout(0, 0) before any of its params, styles or
        // items are read.
        if (!candidateLayout.getOffsetX()) {
            candidateLayout.layout(0, 0);
        }
        // The same styleIndex selects every style below, for the background, the text items and
        // the icons alike.
        StyleData style = candidateLayout.getStyle(styleIndex);
        StyleData layoutStyle;
        // A keyMap entry for styleIndex replaces the layout's own background style; a missing
        // cache, map or entry falls back to that style.
        if (styleCache != null) {
            if (styleCache.keyMap != null) {
                layoutStyle = (StyleData) styleCache.keyMap.get(styleIndex);
            } else {
                layoutStyle = null;
            }
            if (layoutStyle == null) {
                layoutStyle = style;
            }
        } else {
            layoutStyle = style;
        }
        drawStyle(canvas, layoutStyle, candidateLayout.getLayoutParams(), alpha, backgroundTint);
        SparseArray items = candidateLayout.getItems();
        if (items != null) {
            // In a nonFixed layout the width check below is skipped, so text is drawn at full
            // length even past its box.
            boolean nonFixed = candidateLayout.isNonFixed();
            int itemCount = items.size();
            for (int itemIndex = 0; itemIndex < itemCount; itemIndex++) {
                // Every value in items must be a TextStyleData, because the cast has no fallback.
                TextStyleData textItem = (TextStyleData) items.valueAt(itemIndex);
                if (textItem.isVisible()) {
                    // The color stays 0 when the item has no style for this index; that case is
                    // not drawn below anyway, since drawableStyle is the same lookup.
                    int textColor = 0;
                    StyleData itemStyle = textItem.getStyle(styleIndex);
                    if (itemStyle != null) {
                        textColor = itemStyle.getTextColor();
                    }
                    StyleData styleData;
                    if (styleCache != null) {
                        int styleKey = textItem.getGravity();
                        // Looks up the item's style key first, then key 0, then the entry for
                        // styleIndex.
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
                                styleData = (StyleData) keyStyles.get(styleIndex);
                            }
                        }
                        if (styleData != null) {
                            int overrideColor = styleData.getTextColor();
                            if (overrideColor != 0) {
                                // The override supplies the RGB, and the alpha becomes the bitwise
                                // AND of both alphas; for example, override 0x80FF0000 with item
                                // color 0xFF00FF00 gives 0x80FF0000, and with 0x4000FF00 it gives
                                // 0x00FF0000.
                                textColor = overrideColor & (textColor | 0xffffff);
                            }
                        } else {
                            // Without a cache entry the item's own style decides the underline
                            // below, and the text color stays the item's.
                            styleData = itemStyle;
                        }
                    } else {
                        styleData = itemStyle;
                    }
                    StyleData drawableStyle = textItem.getStyle(styleIndex);
                    LayoutParams params = textItem.getLayoutParams();
                    // Nothing is drawn for the item unless it has both a style for this index and
                    // layout params.
                    if (drawableStyle != null && params != null) {
                        float left = params.getExtraWidth();
                        float top = params.getExtraHeight();
                        float right = params.getExtraWidth() + params.getWidth();
                        float bottom = params.getExtraHeight() + params.getHeight();
                        // Text is drawn only when the style has no drawable; otherwise the
                        // drawable is drawn opaque with tint drawableTint in its place.
                        if (drawableStyle != null ? !drawDrawableBounds(canvas, drawableStyle.getDrawable(), (int) left, (int) top, (int) right, (int) bottom, -1, drawableTint) : true) {
                            // The font comes from the themeStore entry key_fonts_name each time an
                            // item's text is drawn.
                            Paint paint = PaintCreator.createFontPaint((String) PreferenceHelper.themeStore.get("key_fonts_name"));
                            paint.setTextSize(textItem.getTextSize());
                            paint.setColor(textColor);
                            // Padding moves only the text origin; the width check below still uses
                            // the full params width.
                            Rect padding = params.getPadding();
                            if (padding != null) {
                                left += padding.left;
                                top += padding.top;
                            }
                            String text = textItem.getName();
                            if (!TextUtils.isEmpty(text)) {
                                if (!nonFixed && paint.measureText(text) > params.getWidth()) {
                                    ArrayList lines = new ArrayList();
                                    // The +0.5 adds to truncateText's own 0.5 slack, so text up to
                                    // one unit wider than the box stays whole; longer text is
                                    // replaced by its tail prefixed with "...".
                                    wrapText(paint, text, params.getWidth() + 0.5f, lines);
                                    text = (String) lines.get(0);
                                }
                                if (styleData.getTextStyle() == StyleData$TextStyle.UNDERLINE) {
                                    paint.setUnderlineText(true);
                                } else {
                                    paint.setUnderlineText(false);
                                }
                                if (!(text == null || text.length() == 0)) {
                                    // Subtracting the negative top places the glyph top at
                                    // y = top. For example, a top of -30 puts the baseline 30
                                    // below.
                                    canvas.drawText(text, left, top - paint.getFontMetrics().top, paint);
                                }
                            }
                        }
                    }
                }
            }
        }
        SparseArray iconItems = candidateLayout.getIconItems();
        if (iconItems != null) {
            int iconCount = iconItems.size();
            for (int iconIndex = 0; iconIndex < iconCount; iconIndex++) {
                StyleMap styleMap = (StyleMap) iconItems.valueAt(iconIndex);
                if (styleMap.isVisible()) {
                    // A disabled icon's background is drawn without tint.
                    int iconBackgroundTint = !styleMap.isEnabled() ? 0 : backgroundTint;
                    // getStyle2 gives the icon's background, getStyle its text style, and
                    // getDefaultStyle its drawable and fallback text size.
                    drawStyle(canvas, styleMap.getStyle2(styleIndex), styleMap.getLayoutParams(), alpha, iconBackgroundTint);
                    StyleData itemStyle = styleMap.getStyle(styleIndex);
                    StyleData styleData;
                    if (styleCache != null) {
                        // The lookup order matches the text items but uses cacheMap, and a found
                        // entry's text color replaces the item's outright instead of being
                        // blended.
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
                                styleData = (StyleData) keyStyles.get(styleIndex);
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
                    // Without a default style or params neither drawable nor text is drawn, though
                    // the background above already was.
                    if (iconStyle != null && params != null) {
                        float left = params.getExtraWidth();
                        float top = params.getExtraHeight();
                        float right = params.getExtraWidth() + params.getWidth();
                        float bottom = params.getExtraHeight() + params.getHeight();
                        // Icon drawables get tint drawableTint only when enabled, and are always
                        // drawn opaque.
                        int iconTint = !isEnabled ? 0 : drawableTint;
                        // Unlike text items, an icon draws both its drawable and its text; a null
                        // drawable only skips the image.
                        drawDrawableBounds(canvas, iconStyle.getDrawable(), (int) left, (int) top, (int) right, (int) bottom, -1, iconTint);
                        String iconText = styleMap.getName();
                        if (!TextUtils.isEmpty(iconText)) {
                            Paint paint = PaintCreator.createFontPaint((String) PreferenceHelper.themeStore.get("key_fonts_name"));
                            // A positive size on the item wins; zero or less falls back to the
                            // default style's size.
                            int iconTextSize = styleMap.getTextSize();
                            if (iconTextSize <= 0) {
                                iconTextSize = iconStyle.getTextSize();
                            }
                            paint.setTextSize(iconTextSize);
                            paint.setColor(styleData.getTextColor());
                            if (styleData.getTextStyle() == StyleData$TextStyle.UNDERLINE) {
                                paint.setUnderlineText(true);
                            } else {
                                paint.setUnderlineText(false);
                            }
                            RectF textRect = new RectF(left, top, right, bottom);
                            if (iconText != null && iconText.length() != 0) {
                                float width = textRect.width();
                                float height = textRect.height();
                                // A zero-width or zero-height box, or a text size of zero or less,
                                // drops the text.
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
                                // drawTextLines centers the single line both ways in the icon box.
                                drawTextLines(canvas, paint, new String[]{iconText}, textRect, StyleData$TextAlign.CENTER);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Strokes the outline in color, square when both radii are zero and rounded otherwise; a color
     * of 0 draws nothing and returns false. The paint keeps the new color and style afterwards.
     */
    public static boolean strokeRect(Canvas canvas, Paint paint, int color, float left, float top, float right, float bottom, float radiusX, float radiusY) {
        if (color != 0) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            if (radiusX == 0.0f && radiusY == 0.0f) {
                canvas.drawRect(left, top, right, bottom, paint);
            } else {
                canvas.drawRoundRect(new RectF(left, top, right, bottom), radiusX, radiusY, paint);
            }
            return true;
        }
        return false;
    }

    /**
     * alpha scales the color's own alpha with integer division: color alpha 200 and alpha 128 give
     * 200 * 128 / 255 = 100. A negative alpha keeps the color's alpha, and unlike strokeRect only
     * a positive radius rounds the corners.
     */
    public static boolean fillRect(Canvas canvas, Paint paint, int color, float left, float top, float right, float bottom, float radiusX, float radiusY, int alpha) {
        if (color != 0) {
            paint.setColor(color);
            if (alpha >= 0) {
                paint.setAlpha(Color.alpha(color) * alpha / 255);
            }
            paint.setStyle(Paint.Style.FILL);
            if (radiusX > 0.0f || radiusY > 0.0f) {
                canvas.drawRoundRect(new RectF(left, top, right, bottom), radiusX, radiusY, paint);
            } else {
                canvas.drawRect(left, top, right, bottom, paint);
            }
            return true;
        }
        return false;
    }

    /**
     * RectF form of strokeRect, with the same zero-color and radius rules.
     */
    public static boolean strokeRoundRect(Canvas canvas, Paint paint, int color, RectF rectF, float radiusX, float radiusY) {
        if (color != 0) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            if (radiusX == 0.0f && radiusY == 0.0f) {
                canvas.drawRect(rectF, paint);
            } else {
                canvas.drawRoundRect(rectF, radiusX, radiusY, paint);
            }
            return true;
        }
        return false;
    }

    /**
     * RectF form of fillRect, with the same alpha scaling and positive-radius rule.
     */
    public static boolean fillRoundRect(Canvas canvas, Paint paint, int color, RectF rectF, float radiusX, float radiusY, int alpha) {
        if (color != 0) {
            paint.setColor(color);
            if (alpha >= 0) {
                paint.setAlpha(Color.alpha(color) * alpha / 255);
            }
            paint.setStyle(Paint.Style.FILL);
            if (radiusX > 0.0f || radiusY > 0.0f) {
                canvas.drawRoundRect(rectF, radiusX, radiusY, paint);
            } else {
                canvas.drawRect(rectF, paint);
            }
            return true;
        }
        return false;
    }

    /**
     * Bounds are always (0, 0, width, height) with full alpha. tint tints the drawable, and for a
     * LayeredDrawable baseTint tints its base layer; 0 clears either filter.
     */
    public static boolean drawDrawable(Canvas canvas, Drawable drawable, int width, int height, int tint, int baseTint) {
        if (drawable == null) {
            return false;
        }
        if (tint != 0) {
            int red = Color.red(tint);
            int green = Color.green(tint);
            int blue = Color.blue(tint);
            ColorMatrix matrix = new ColorMatrix();
            matrix.reset();
            colorMatrix[4] = red;
            colorMatrix[9] = green;
            colorMatrix[14] = blue;
            matrix.set(colorMatrix);
            drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            drawable.setColorFilter(null);
        }
        if (drawable instanceof LayeredDrawable) {
            // The base tint writes the same shared entries after the main tint has already been
            // set as a filter.
            if (baseTint != 0) {
                int baseRed = Color.red(baseTint);
                int baseGreen = Color.green(baseTint);
                int baseBlue = Color.blue(baseTint);
                ColorMatrix baseMatrix = new ColorMatrix();
                baseMatrix.reset();
                colorMatrix[4] = baseRed;
                colorMatrix[9] = baseGreen;
                colorMatrix[14] = baseBlue;
                baseMatrix.set(colorMatrix);
                ((LayeredDrawable) drawable).setBaseColorFilter(new ColorMatrixColorFilter(baseMatrix));
            } else {
                ((LayeredDrawable) drawable).setBaseColorFilter(null);
            }
        }
        // Alpha is reset to 255 on each call, undoing any alpha an earlier drawDrawableBounds call
        // left on the same drawable.
        drawable.setAlpha(255);
        // Bounds and filters are set on the drawable itself and stay there after the call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return true;
    }

    /**
     * Returns false only for a null drawable, which callers use to fall back to a color fill or
     * text. alpha below 0 means opaque, and a tint of 0 clears any filter left by an earlier call.
     */
    public static boolean drawDrawableBounds(Canvas canvas, Drawable drawable, int left, int top, int right, int bottom, int alpha, int tint) {
        if (drawable == null) {
            return false;
        }
        if (tint != 0) {
            int red = Color.red(tint);
            int green = Color.green(tint);
            int blue = Color.blue(tint);
            ColorMatrix matrix = new ColorMatrix();
            matrix.reset();
            colorMatrix[4] = red;
            colorMatrix[9] = green;
            colorMatrix[14] = blue;
            matrix.set(colorMatrix);
            drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            drawable.setColorFilter(null);
        }
        // drawLayout passes -1 for its item and icon drawables to force them opaque.
        if (alpha >= 0) {
            drawable.setAlpha(alpha);
        } else {
            drawable.setAlpha(255);
        }
        // These bounds stay on the drawable until the next draw call sets new ones.
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
        return true;
    }

    /**
     * Rect form of drawDrawableBounds; a null rect returns false without touching the drawable.
     */
    public static boolean drawDrawableInRect(Canvas canvas, Drawable drawable, Rect rect, int alpha, int tint) {
        if (rect == null) {
            return false;
        }
        return drawDrawableBounds(canvas, drawable, rect.left, rect.top, rect.right, rect.bottom, alpha, tint);
    }

    // Adds the text if it fits, otherwise its tail prefixed with "..." and returns false.
    private static boolean wrapText(Paint paint, String text, float maxWidth, List lines) {
        int length = text.length();
        int attempt = 0;
        // The loop body runs once: attempt starts at 0, so the head cut is tried a single time.
        while (attempt <= 0) {
            String fitted = truncateText(paint, text, maxWidth, null, true);
            int fittedLength = fitted.length() + 0;
            // Only a cut that dropped nothing counts as fitting, so single-character text always
            // comes back whole here, even if it is too wide.
            if (fittedLength >= length) {
                lines.add(fitted);
                return true;
            }
            attempt++;
        }
        // drawLayout ignores the false result and takes lines.get(0), which is this tail.
        lines.add(truncateText(paint, text, maxWidth, "...", false));
        return false;
    }
}
