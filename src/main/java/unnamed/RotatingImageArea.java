/*
 * Draws an area's background and then a bitmap rotated by rotationAngle and centred on centerX,
 * centerY. RotateHandler moves the angle by rotationStep every frameDuration milliseconds and
 * calls the listener. The constructor does not set the bitmap, its size, the centre, the step or
 * the delay.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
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

public final class RotatingImageArea implements AreaPainter {

    @Override
    public final void draw(Canvas canvas) {
        // The background is skipped when the environment hides it or styleData is null, but the
        // rotated bitmap is still drawn.
        if (!ImeEnvironment.getInstance().isBackgroundHidden()) {
            int i;
            if (!((Boolean) PreferenceHelper.settingsStore.getValue("key_support_alpha")).booleanValue()) {
                i = 255;
            } else {
                i = PreferenceHelper.themeStore.getThemeAlpha();
            }
            if (styleData != null) {
                Drawable drawable = styleData.getDrawable();
                int color = styleData.getBgColor();
                float width = contentArea.getWidth();
                float height = contentArea.getHeight();
                // A drawable fills the rectangle from the origin to width x height. Only when
                // there is no drawable is a nonzero colour filled instead, with a paint made once.
                if (drawable != null) {
                    CanvasDrawer.drawDrawableInRect(canvas, drawable,
                            new Rect(0, 0, (int) (width + 0.0F), (int) (0.0F + height)), i,
                            SkinUtils.getDefaultColumns());
                } else if (color != 0) {
                    if (paint == null) {
                        paint = PaintCreator.createPaint();
                    }
                    RectF rectf1 = new RectF(0.0F, 0.0F, 0.0F + width, 0.0F + height);
                    CanvasDrawer.fillRoundRect(canvas, paint, color, rectf1, 0.0F, 0.0F, i);
                }
            }
        }
        // Without a bitmap, only the background is drawn.
        if (bitmap == null) {
            return;
        }
        // Resetting first makes each rotation absolute instead of adding to the previous draw's.
        // bitmapWidth and bitmapHeight must fit inside bitmap, or createBitmap throws
        // IllegalArgumentException.
        rotateMatrix.reset();
        rotateMatrix.postRotate(rotationAngle);
        // A new rotated bitmap is made on every draw that has a bitmap. Its size grows with the
        // angle, so it is placed by its own half width and height.
        Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, rotateMatrix,
                true);
        // The half sizes are integer-divided, so with centerX 100 and a rotated width of 61 the
        // left edge is 100 - 30 = 70.
        CanvasDrawer.drawTintedBitmap(canvas, temp, centerX - temp.getWidth() / 2,
                centerY - temp.getHeight() / 2, SkinUtils.getDefaultColumns());
    }


    public LayoutParams contentArea;
    public AreaData areaData;
    public AnimationData animationData;
    public StyleData styleData;
    /**
     * Degrees, starting at 0 and kept between -359 and 359 by RotateHandler's modulo.
     */
    public int rotationAngle;
    public int rotationStep;
    /**
     * The constructor leaves this at 0, in which case RotateHandler reposts without delay.
     */
    public long frameDuration;
    public Bitmap bitmap;
    /**
     * Width and height of the region taken from the top-left corner of bitmap before rotating.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    public float centerX;
    public float centerY;
    ScrollListener listener;
    private Paint paint;
    public Handler handler;
    /**
     * One matrix is reused across draws and reset each time.
     */
    private Matrix rotateMatrix;

    public RotatingImageArea(ScrollListener scrolllistener) { // 旋转图片构造函数
        rotationAngle = 0;
        handler = new RotateHandler(this);
        listener = scrolllistener;
        rotateMatrix = new Matrix();
    }
}
