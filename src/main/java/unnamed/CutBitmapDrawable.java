/*
 * Draws a region of a source bitmap, cut to fit the current bounds. The constructor fixes the clip
 * rectangle. Each bounds change runs BitmapUtils.handleCutBitmap to build a new bitmap, wraps it
 * in a BitmapDrawable and then reapplies the stored alpha and color filter. Until bounds are first
 * set there is no inner drawable, so draw paints nothing and getOpacity returns 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.iflytek.util.BitmapUtils;

public final class CutBitmapDrawable extends Drawable
{
  private BitmapDrawable drawable;
  private Rect clipRect;
  private Bitmap bitmap;
  private Context context;
  private ColorFilter colorFilter;
  private int alpha;

  public CutBitmapDrawable(Context context, Bitmap bitmap, Rect rect)
  {
    this.context = context;
    this.bitmap = bitmap;
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();
    // A null rect means the whole bitmap; otherwise the caller's Rect is clamped in place, e.g.
    // (-5,10,120,70) on a 100x80 bitmap becomes (0,10,100,70).
    if (rect == null) {
      rect = new Rect(0, 0, width, height);
    }
    else {
      rect.left = (rect.left < 0 ? 0 : rect.left);
      rect.top = (rect.top < 0 ? 0 : rect.top);
      rect.right = (rect.right > width ? width : rect.right);
      rect.bottom = (rect.bottom > height ? height : rect.bottom);
    }

    clipRect = rect;

    // -1 marks alpha as never set, so onBoundsChange leaves the new drawable's alpha untouched
    // until setAlpha is called.
    alpha = -1;
    colorFilter = null;
  }

  @Override
  public final void draw(Canvas canvas)
  {
    if (drawable != null)
      drawable.draw(canvas);
  }

  @Override
  public final int getOpacity()
  {
    return drawable == null ? 0 : drawable.getOpacity();
  }

  @Override
  protected final void onBoundsChange(Rect bounds)
  {
    // The previous cut bitmap is captured before it is replaced and recycled only after the new
    // one exists; it is never recycled when it is the source bitmap itself, because later bounds
    // changes still cut from that bitmap.
    Bitmap oldBitmap = drawable == null ? null : BitmapUtils.drawableToBitmap(drawable);
    int width = bounds.width();
    int height = bounds.height();
    Bitmap cutBitmap = BitmapUtils.handleCutBitmap(bitmap, width, height, clipRect);
    if ((oldBitmap != null) && (oldBitmap != bitmap)) {
      oldBitmap.recycle();
    }
    drawable = BitmapUtils.createBitmapDrawable(context, cutBitmap);
    drawable.setBounds(bounds);
    if (alpha >= 0)
      drawable.setAlpha(alpha);
    drawable.setColorFilter(colorFilter);
  }

  @Override
  public final void setAlpha(int alpha)
  {
    this.alpha = alpha;
    if (drawable != null)
      drawable.setAlpha(this.alpha);
  }

  @Override
  public final void setColorFilter(ColorFilter colorFilter)
  {
    this.colorFilter = colorFilter;
    if (drawable != null)
      drawable.setColorFilter(this.colorFilter);
  }
}
