/*
 * Draws an area's background and then a row of dot slots, with the slot at frameIndex drawn in a
 * different image from the rest. setData pulls the animation, the pressed style and the layout out
 * of an AreaData. draw paints a margin-inset background unless the environment hides it, and then
 * always calls drawFrames. FrameHandler raises frameIndex every frameDuration milliseconds and
 * notifies the listener, and drawFrames wraps that index back into 0..frameCount-1.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class FrameAnimationArea2 implements AreaPainter {

    /**
     * Works inside the content box minus padding and margin on every side, with a missing padding
     * or margin counted as zero.
     */
    private void drawFrames(Canvas canvas) {
        int i = 0;
        Rect padding = contentArea.getPadding();
        int padLeft;
        int padRight;
        int padTop;
        int padBottom;
        if (padding != null) {
            padLeft = padding.left;
            padRight = padding.right;
            padTop = padding.top;
            padBottom = padding.bottom;
        } else {
            padBottom = 0;
            padTop = 0;
            padRight = 0;
            padLeft = 0;
        }
        Rect margin = contentArea.getMargin();
        int marginLeft;
        int marginRight;
        int marginTop;
        int marginBottom;
        if (margin != null) {
            marginLeft = margin.left;
            marginRight = margin.right;
            marginTop = margin.top;
            marginBottom = margin.bottom;
        } else {
            marginBottom = 0;
            marginTop = 0;
            marginRight = 0;
            marginLeft = 0;
        }
        // The inset width is split into frameCount equal slots. For example, width 300 with
        // padding 10 on each side and no margin gives 280 / 5 = 56 per slot.
        float slotWidth = (contentArea.getWidth() - marginLeft - marginRight - padLeft - padRight) / frameCount;
        float areaWidth = contentArea.getWidth() - padRight - marginRight - padLeft - marginLeft;
        float areaHeight = contentArea.getHeight() - padBottom - marginBottom - padTop - marginTop;
        float startX = padLeft + marginLeft;
        float startY = padTop + marginTop;
        if (animation != null) {
            Drawable[] frames = animation.loadFrames(ImeEnvironment.getInstance().isScreenLandscape());
            // With fewer than three frames, neither the backdrop nor any dot is drawn.
            if (frames != null && frames.length >= 3) {
                // 第 0 帧为背景，第 1 帧为普通点，第 2 帧为当前点
                Drawable background = frames[0];
                // The Rect returned by fitRect is reused through set() for every dot, which is
                // only done after the backdrop has been drawn with it.
                Rect rect = CanvasDrawer.fitRect(new RectF(startX, startY, areaWidth + startX, areaHeight + startY),
                        background.getIntrinsicWidth(), background.getIntrinsicHeight());
                CanvasDrawer.drawDrawableInRect(canvas, background, rect, -1,
                        SkinUtils.getDefaultColumns());
                // Writes the wrapped value back so the ever-growing counter from FrameHandler
                // stays in range, e.g. 7 with 5 slots becomes 2. setData never stores a zero
                // frameCount, so the divisor is never zero.
                frameIndex %= frameCount;
                for (; i < frameCount; i++) {
                    Drawable frame;
                    if (frameIndex == i) {
                        frame = frames[2];
                    } else {
                        frame = frames[1];
                    }
                    // Centres the dot in its slot. With startX 10, slots of 56 and a dot 20 wide,
                    // slot 2 starts at 10 + 112 + 18 = 140.
                    float x = i * slotWidth + startX + (slotWidth - frame.getIntrinsicWidth()) / 2.0F;
                    // Centred in the inset height, like the background.
                    float y = (areaHeight - frame.getIntrinsicHeight()) / 2.0F + startY;
                    // Coordinates are cut to whole pixels.
                    rect.set((int) x, (int) y, (int) (x + frame.getIntrinsicWidth()),
                            (int) (y + frame.getIntrinsicHeight()));
                    CanvasDrawer.drawDrawableInRect(canvas, frame, rect, -1,
                            SkinUtils.getDefaultColumns());
                }
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        int top = 0;
        // When the background is hidden, only the dots are drawn.
        if (!ImeEnvironment.getInstance().isBackgroundHidden()) {
            int alpha;
            if (!((Boolean) PreferenceHelper.settingsStore.getValue("key_support_alpha")).booleanValue()) {
                alpha = 255;
            } else {
                alpha = PreferenceHelper.themeStore.getThemeAlpha();
            }
            // Unlike drawFrames, this background is inset by margin only, not by padding. top
            // keeps its initial 0 when there is no margin, because the else branch sets only the
            // other three.
            Rect margin = contentArea.getMargin();
            int bottom;
            int left;
            int right;
            if (margin != null) {
                left = margin.left;
                right = margin.right;
                top = margin.top;
                bottom = margin.bottom;
            } else {
                bottom = 0;
                right = 0;
                left = 0;
            }
            Drawable drawable = style.getDrawable();
            int color = style.getBgColor();
            float width = contentArea.getWidth() - right - left;
            float height = contentArea.getHeight() - bottom - top;
            float x = left;
            float y = top;
            // A drawable is fitted to the inset box from its intrinsic size. Otherwise a nonzero
            // colour fills the box, using a paint made once and reused.
            if (drawable != null) {
                CanvasDrawer.drawDrawableInRect(canvas, drawable,
                        CanvasDrawer.fitRect(new RectF(x, y, x + width, height + y), drawable.getIntrinsicWidth(),
                                drawable.getIntrinsicHeight()), alpha, SkinUtils.getDefaultColumns());
            } else if (color != 0) {
                if (paint == null) {
                    paint = PaintCreator.createPaint();
                }
                RectF rectf = new RectF(x, y, x + width, height + y);
                CanvasDrawer.fillRoundRect(canvas, paint, color, rectf, 0.0F, 0.0F, alpha);
            }
        }
        drawFrames(canvas);
    }

    /**
     * The cast throws ClassCastException for anything other than an AreaData. The animation comes
     * from getOffsetY and the style from getPressedStyle. A zero start time or zero delay leaves
     * the current frameDuration or frameCount as it is, so the defaults of 500 and 5 remain.
     */
    public final void setData(Object obj) {
        data = (AreaData) obj;
        animation = data.getOffsetY();
        style = data.getPressedStyle();
        contentArea = data.getLayoutParams();
        if (animation.getStartTime() != 0L) {
            frameDuration = data.getOffsetY().getStartTime();
        }
        if (animation.getDelay() != 0) {
            frameCount = data.getOffsetY().getDelay();
        }
    }

    /**
     * Delay in milliseconds that FrameHandler passes to sendEmptyMessageDelayed between ticks.
     */
    public long frameDuration;
    /**
     * Counter raised by FrameHandler and wrapped by drawFrames.
     */
    int frameIndex;
    /**
     * Number of dot slots. It starts at 5 and is only replaced by a nonzero delay.
     */
    private int frameCount;
    private AreaData data;
    private AnimationData animation;
    private StyleData style;
    private LayoutParams contentArea;
    private Paint paint;
    /**
     * Receives onScrollStop on every handler tick.
     */
    ScrollListener listener;
    public Handler handler;

    /**
     * Starts at slot 0 with 500 ms ticks and 5 slots. The handler built here is bound to the
     * looper of the thread that constructs this object.
     */
    public FrameAnimationArea2(ScrollListener scrolllistener) { // 帧动画图片构造函数
        frameDuration = 500L;
        frameIndex = 0;
        frameCount = 5;
        handler = new FrameHandler(this);
        listener = scrolllistener;
    }
}
