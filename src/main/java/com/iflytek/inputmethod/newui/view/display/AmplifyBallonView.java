/*
 * Draws an enlarged preview balloon: a skin background with either a centred image or centred
 * text, wrapped onto several lines when one line is too wide. setBalloonData fills the state the
 * other methods read: the balloon data, the skin style group for its type, the padding and the
 * background. It must run before a measure that is not EXACTLY, because that path reads the
 * balloon data directly. onMeasure sizes the view from that content within screen limits, and
 * onDraw lays out the same content; both use wrapText, which refills one shared line list.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BalloonStyleData;
import unnamed.CanvasDrawer;
import unnamed.ImeEnvironment;
import unnamed.LayeredDrawable;
import unnamed.LayoutParams;
import unnamed.SymbolDataApi;
import unnamed.PreferenceHelper;
import unnamed.SkinManager2;
import unnamed.StyleDataGroup;
import unnamed.ViewMapData;
import unnamed.WeightedText;

/**
 * 气泡预览控件
 */
public class AmplifyBallonView extends View {

    /**
     * Used whenever the config gives no padding or all zeros; this instance is only read, never
     * modified.
     */
    private static final Rect DEFAULT_PADDING = new Rect(10, 10, 10, 10);

    private Rect padding = DEFAULT_PADDING;

    /**
     * Kept from the previous binding when a new balloon has neither a drawable nor a non-zero
     * color.
     */
    private Drawable background;
    // 气泡的数据信息
    private BalloonStyleData balloonInfo;
    // 气泡显示的样式
    private ViewMapData styleGroup;

    /**
     * 保存分割的字符串
     */
    private final ArrayList lines = new ArrayList();

    public AmplifyBallonView(Context context) {
        super(context);
    }

    /**
     * Splits text into lines that each fit lineWidth and records each line's measured width, with
     * breakText measuring forward from offset to the end of text. Example: with 30 px characters
     * and a 100 px width, "abcdef" gives "abc" (90) and "def" (90). The returned list is the lines
     * field itself, so each call replaces the previous result.
     */
    private List wrapText(Paint paint, String text, float lineWidth) {
        List result = lines;
        result.clear();

        float widthResult[] = new float[1];
        int subLength = 0;
        int offset = 0;
        while (offset < text.length()) {
            int index = offset;
            subLength = text.length();
            int realMeasuredLength = paint.breakText(text, index, subLength, true, lineWidth, widthResult);
            // 如果实际可显示的字符长度大于0
            if (realMeasuredLength > 0) {
                result.add(new WeightedText(text.substring(offset, offset + realMeasuredLength), widthResult[0]));
                offset += realMeasuredLength;
            } else {
                // 长度过短没有一个字符能显示，则仍然添加，但是宽度对应为最大宽度
                result.add(new WeightedText("", lineWidth));
                // The skipped character is not drawn; stepping past it keeps the loop moving so it
                // always ends.
                offset++;
            }
        }
        return result;
    }

    /**
     * 绑定气泡数据
     */
    public final void setBalloonData(BalloonStyleData balloonData) {
        balloonInfo = balloonData;

        // Creates the skin manager on first use.
        if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
        }

        SymbolDataApi m_SkinRender = SkinManager2.instance.getPanelSource();
        if (m_SkinRender != null) {
            // Orientation picks the symbol data set and the scale used when loading the group's
            // images.
            boolean isLandScreen = ImeEnvironment.clearProxySettings().isScreenLandscape();
            StyleDataGroup symbolData = m_SkinRender.getSymbolData(isLandScreen);
            if (symbolData != null) {
                // 获取指定类型的气泡显示样式Group对象
                int balloonType = balloonData.getStyle();
                ViewMapData groupData = null;
                if (symbolData.balloons != null) {
                    // Looks up the exact style first, and if it is absent, the style's top four
                    // bits alone; for example 0x12000005 falls back to 0x10000000.
                    groupData = (ViewMapData) symbolData.balloons.get(balloonType);
                    if (groupData == null) {
                        // 按高位类型查找
                        groupData = (ViewMapData) symbolData.balloons.get(balloonType & 0xf0000000);
                    }
                    // 仅初始化一次
                    if (groupData != null && !groupData.visible) {
                        // 初始化Group背景显示内容
                        if (groupData.bitmapMap != null) {
                            // The visible flag marks the group as loaded, and the group object
                            // lives in the skin data, so loading and scaling run once per group
                            // across calls.
                            int len = groupData.bitmapMap.size();
                            for (int i = 0; i < len; i++) {
                                StyleData item = (StyleData) groupData.bitmapMap.valueAt(i);
                                item.loadAndScale(isLandScreen);
                            }
                        }

                        if (groupData.styleMap != null) {
                            int len = groupData.styleMap.size();
                            for (int i = 0; i < len; i++) {
                                StyleData item = (StyleData) groupData.styleMap.valueAt(i);
                                item.loadAndScale(isLandScreen);
                            }
                        }
                        groupData.visible = true;
                    }
                }
                // Null when the skin has no balloons or none match; left unchanged when no panel
                // source or symbol data is available.
                styleGroup = groupData;
            }
        }

        // padding 为相对于字符串或图片的偏移量
        LayoutParams params = balloonData.getBalloonConfig();
        // A config padding that is missing or all zeros falls back to 10 on every side.
        if (params != null) {
            Rect newPadding = params.getPadding();
            if (newPadding == null || (newPadding.left == 0 && newPadding.top == 0 && newPadding.right == 0 && newPadding.bottom == 0)) {
                newPadding = DEFAULT_PADDING;
            }
            padding = newPadding;
        } else {
            padding = DEFAULT_PADDING;
        }
        // A group bitmap under key 1 replaces the balloon's own background style.
        StyleData styleData = balloonData.getBackgroundStyle();
        if (styleGroup != null && styleGroup.bitmapMap != null && styleGroup.bitmapMap.get(1) != null
            && styleGroup.bitmapMap != null) {
            styleData = (StyleData) styleGroup.bitmapMap.get(1);
        }
        Drawable background = styleData.getDrawable();
        int color = styleData.getBgColor();
        if (background != null) {
            this.background = background;
            Rect padding = new Rect();
            // A drawable's own padding, when any side is positive, overrides the padding chosen
            // above.
            if (background.getPadding(padding) && (padding.left > 0 || padding.right > 0 || padding.top > 0 || padding.bottom > 0)) {
                this.padding = padding;
            }
        } else if (color != 0) {
            // A non-zero color becomes a plain background when there is no drawable.
            this.background = new ColorDrawable(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取控件的宽高
        int w = getWidth();
        int h = getHeight();

        // 绘制背景图
        int level = 0;
        if (styleGroup != null) {
            level = styleGroup.level;
        }
        // A layered background with a group level goes through drawDrawable; otherwise the level
        // defaults to the skin's default column count.
        if (background instanceof LayeredDrawable && level != 0) {
            CanvasDrawer.drawDrawable(canvas, background, w, h, SkinUtils.getDefaultColumns(), level);
        } else {
            level = (level == 0) ? SkinUtils.getDefaultColumns() : level;
            CanvasDrawer.drawDrawableBounds(canvas, background, 0, 0, w, h, -1, level);
        }

        String text = null;
        Drawable drawable = null;
        if (null != balloonInfo) {
            text = balloonInfo.getText();
            drawable = balloonInfo.getBackground();
        }

        // 如果是图片
        if (drawable != null) {
            // Centres the image inside the padded area. Example: width 100, side paddings 10 and
            // an image 40 wide give left (100 - 20 - 40) / 2 + 10 = 30 and right 70.
            int left = (w - padding.left - padding.right - drawable.getIntrinsicWidth()) / 2;
            left += padding.left;
            int right = left + drawable.getIntrinsicWidth();
            int top = (h - padding.top - padding.bottom - drawable.getIntrinsicHeight()) / 2;
            top += padding.top;
            int bottom = top + drawable.getIntrinsicHeight();
            CanvasDrawer.drawDrawableBounds(canvas, drawable, left, top, right, bottom, -1, SkinUtils.getDefaultColumns());
        } else if (null != text) {
            // The text style supplies size and color; a group style under key 1 overrides only the
            // color.
            StyleData textStyle = balloonInfo.getTextStyle();
            // 赋颜色值
            int textColor = textStyle.getTextColor();
            if (styleGroup != null && styleGroup.styleMap != null && styleGroup.styleMap.get(1) != null
                    && styleGroup.styleMap != null) {
                textColor = ((StyleData) styleGroup.styleMap.get(1)).getTextColor();
            }

            // 赋文字大小
            int textSize = textStyle.getTextSize();

            // 如果单手模式打开
            if (ImeEnvironment.clearProxySettings().isSingleHandStyleEnabled()) {
                float singleHandRatio = ImeEnvironment.clearProxySettings().getSingleHandRatio();
                if (singleHandRatio > 0) {
                    // textSize is an int, so the compound assignment truncates: 30 times 0.85
                    // gives 25.
                    textSize *= singleHandRatio;
                }
            }

            // 获取相应字体的Paint对象
            String skinFontName = (String) PreferenceHelper.themeStore.getValue("key_fonts_name");
            // The paint comes from the font chosen in the theme store, then gets this balloon's
            // color and size.
            Paint paint = PaintCreator.getFontPaint(skinFontName);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            float textWidth = paint.measureText(text);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // This start centres one line, and it falls below padding.left exactly when the text
            // is wider than the padded width. Example: width 100, paddings 10 and text 120 wide
            // give (80 - 120) / 2 + 10 = -10, so the text wraps onto 80 px lines.
            float x = (w - padding.left - padding.right - textWidth) / 2 + padding.left;
            int lineHeight = fm.bottom - fm.top;

            // 文字过多一行写不下，变成分行显示
            if (x < padding.left) {
                // 可绘制的最大文字宽度
                int realRight = w - padding.left - padding.right;

                // 计算文字的高度是不是大于背景的高度
                List list;
                list = wrapText(paint, text, realRight);
                int lineCount = list.size();
                assert lineCount > 0 : "separate label in BalloonView's onDraw(...) has bad result";
                // lineHeight is bottom minus top, so the subtracted term is zero and the block
                // height is lineHeight times lineCount.
                float textHeight = (lineHeight * lineCount) - (lineHeight - (fm.bottom - fm.top));

                float y;
                // Centres the block vertically but never above the top padding; subtracting
                // fm.top, which is negative, moves from the top of the first line to its baseline.
                y = (h - padding.top - padding.bottom - textHeight) / 2 + padding.top;
                if (y < padding.top) y = padding.top;
                y -= fm.top;
                for (Object item : list) {
                    // A line whose bottom would cross the bottom padding is dropped along with
                    // every line after it.
                    if ((y + fm.bottom) > (h - padding.bottom)) {
                        break;
                    }
                    WeightedText wt = (WeightedText) item;
                    if (wt != null) {
                        // Each line is centred on its own measured width.
                        x = (realRight - wt.weight) / 2 + padding.left;
                        canvas.drawText(wt.text, x, y, paint);
                        y += lineHeight;
                    }
                }
            } else {
                // 单行写完情况，直接显示
                float y;
                // A single line is centred vertically the same way, clamped to the top padding and
                // shifted to its baseline.
                y = (h - lineHeight - padding.top - padding.bottom) / 2.0F + padding.top;
                if (y < padding.top) y = padding.top;
                y -= fm.top;
                canvas.drawText(text, x, y, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // With an exact width, both given sizes are used as they are, whatever the height mode.
        if (widthMode == MeasureSpec.EXACTLY) {
            setMeasuredDimension(widthSize, heightSize);
        } else {
            // This path needs a bound balloon, since the text style is read from it.
            StyleData textStyle = balloonInfo.getTextStyle();
            // 赋颜色值
            int textColor = textStyle.getTextColor();
            if (styleGroup != null && styleGroup.styleMap != null && styleGroup.styleMap.get(1) != null
                    && styleGroup.styleMap != null) {
                textColor = ((StyleData) styleGroup.styleMap.get(1)).getTextColor();
            }

            // 赋文字大小
            int textSize = textStyle.getTextSize();

            // 如果单手模式打开
            if (ImeEnvironment.clearProxySettings().isSingleHandStyleEnabled()) {
                float singleHandRatio = ImeEnvironment.clearProxySettings().getSingleHandRatio();
                if (singleHandRatio > 0) {
                    textSize *= singleHandRatio;
                }
            }

            // 获取相应字体的Paint对象
            String skinFontName = (String) PreferenceHelper.themeStore.getValue("key_fonts_name");
            Paint paint = PaintCreator.getFontPaint(skinFontName);
            paint.setTextSize(textSize);
            paint.setColor(textColor);
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();

            // Starts from the padding, then adds the content size.
            int minWidth = padding.left + padding.right;
            int minHeight = padding.top + padding.bottom;

            int screenWidth = ImeEnvironment.clearProxySettings().getScreenWidth();
            int screenHeight = ImeEnvironment.clearProxySettings().getScreenHeight();

            int background_width = 0;
            int background_height = 0;
            // A ColorDrawable reports -1 as its intrinsic size, which leaves the minimums
            // unchanged.
            if (background != null) {
                background_width = background.getIntrinsicWidth();
                background_height = background.getIntrinsicHeight();
            }

            String text = null;
            Drawable drawable = null;
            if (null != balloonInfo) {
                text = balloonInfo.getText();
                drawable = balloonInfo.getBackground();
            }

            if (drawable != null) {
                minWidth += drawable.getIntrinsicWidth();
            } else if (!TextUtils.isEmpty(text)) {
                minWidth = (int) (minWidth + paint.measureText(text));
            }
            minWidth = (minWidth < background_width) ? background_width : minWidth;
            // Under AT_MOST the offered size is always taken; otherwise the larger of the offered
            // and content sizes is. Example: UNSPECIFIED with size 0, paddings 20 and text 50 wide
            // gives 70, or 90 with a 90-wide background; the result is then capped at the screen
            // width.
            minWidth = (widthSize > minWidth || widthMode == MeasureSpec.AT_MOST) ? widthSize : minWidth;
            minWidth = minWidth > screenWidth ? screenWidth : minWidth;

            if (drawable != null) {
                minHeight = minHeight + drawable.getIntrinsicHeight();
            } else if (!TextUtils.isEmpty(text)) {
                // 判断文字行数，将文字行数招来乘以文字高度就是理论所需高度
                List list;
                // Wraps at the final width minus padding, so the height allows one line height per
                // wrapped line.
                list = wrapText(paint, text, minWidth - padding.left - padding.right);
                int msgCount = list.size();
                minHeight = minHeight + msgCount * (fm.bottom - fm.top);
            }
            // Height gets the same background, offered-size and screen clamps as width.
            minHeight = (minHeight < background_height) ? background_height : minHeight;
            minHeight = (heightSize > minHeight || heightMode == MeasureSpec.AT_MOST) ? heightSize : minHeight;
            minHeight = minHeight > screenHeight ? screenHeight : minHeight;
            setMeasuredDimension(minWidth, minHeight);
        }
    }
}
