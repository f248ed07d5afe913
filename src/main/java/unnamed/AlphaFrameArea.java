/*
 * Paints an area's background and then one frame of an animation, both sized to the whole content
 * area. The background alpha comes from the theme when the "key_support_alpha" setting is on and
 * is 255 otherwise. The frame is picked from frameIndex, and its alpha is 255 except in the
 * negative-index preview, which uses 50. The public fields are not set anywhere inside the class.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class AlphaFrameArea implements AreaPainter {

    @Override
    public final void draw(Canvas canvas) {
        // i is the frame alpha. It stays 255 unless the negative-index branch lowers it to 50, and
        // it is separate from the background alpha j chosen below.
        int i = 0xff;
        int j;
        if (!((Boolean) PreferenceHelper.settingsStore.getValue("key_support_alpha")).booleanValue()) {
            j = i;
        } else {
            j = PreferenceHelper.themeStore.getThemeAlpha();
        }

        if (styleData != null) {
            Drawable drawable = styleData.getDrawable();
            int bgColor = styleData.getBgColor();
            float width = contentArea.getWidth();
            float height = contentArea.getHeight();
            // A drawable is drawn into the rectangle from the origin to width x height. A plain
            // colour is used only when there is no drawable and the colour is nonzero.
            if (drawable != null) {
                CanvasDrawer.drawDrawableInRect(canvas, drawable,
                        new Rect(0, 0, (int) (width + 0.0F), (int) (0.0F + height)), j,
                        SkinUtils.getDefaultColumns());
            } else if (bgColor != 0) {
                // The paint is made on the first colour fill and reused by every later draw.
                if (paint == null) {
                    paint = PaintCreator.createPaint();
                }
                RectF rectf1 = new RectF(0.0F, 0.0F, 0.0F + width, 0.0F + height);
                CanvasDrawer.fillRoundRect(canvas, paint, bgColor, rectf1, 0.0F, 0.0F, j);
            }
        }
        Drawable frames[] = animationData.loadFrames(ImeEnvironment.getInstance().isScreenLandscape());
        if (frames != null && frames.length != 0) {
            int count = frames.length;
            Drawable frame;
            if (frameIndex < 0) {
                // 负值时以半透明显示第一帧
                frame = frames[0];
                frame.setAlpha(50);
                i = 50;
            } else {
                // Each frame covers two index steps, rounded: frameIndex 0 gives 0, 1 and 2 give
                // 1, 3 and 4 give 2, and 5 gives 3.
                int index = (int) (((float) frameIndex / 2.0F) + 0.5D);
                if (count > index) {
                    frame = frames[index];
                    frame.setAlpha(i);
                } else {
                    // Past the last frame the final frame is held, so a computed index of 7 with 5
                    // frames draws frames[4].
                    frame = frames[count - 1];
                    frame.setAlpha(i);
                }
            }
            float frameWidth = contentArea.getWidth();
            float frameHeight = contentArea.getHeight();
            // fitRect places the frame in the content rectangle from its intrinsic size, and the
            // frame is drawn with alpha i, not the theme alpha j.
            CanvasDrawer.drawDrawableInRect(canvas, frame,
                    CanvasDrawer.fitRect(new RectF(0.0F, 0.0F, frameWidth + 0.0F, frameHeight + 0.0F),
                            frame.getIntrinsicWidth(), frame.getIntrinsicHeight()), i,
                    SkinUtils.getDefaultColumns());
        }
    }

    public LayoutParams contentArea;
    public AreaData areaData;
    public AnimationData animationData;
    public StyleData styleData;
    public int frameIndex;
    private Paint paint;
}
