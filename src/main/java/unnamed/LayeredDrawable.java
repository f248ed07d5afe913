/*
 * Stacks a fixed array of drawables, drawing them in array order within the same bounds, and
 * reports the largest intrinsic size among the layers. setAlpha and setBaseColorFilter act on
 * every layer except the last, while setColorFilter acts only on the last, so the top layer can be
 * tinted separately from those below it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class LayeredDrawable extends Drawable
{
  private Drawable[] layers;
  private int intrinsicWidth;
  private int intrinsicHeight;

  public LayeredDrawable(Drawable[] drawables)
  {
    if ((drawables == null) || (drawables.length == 0)) {
      throw new NullPointerException("the drawables can not be null");
    }
    layers = drawables;

    // Starts at -1, the Drawable value for no intrinsic size, so the result stays -1 only when no
    // layer reports a size.
    intrinsicWidth = -1;
    intrinsicHeight = -1;

    for (Drawable drawable : drawables) {
      intrinsicWidth = Math.max(intrinsicWidth, drawable.getIntrinsicWidth());
      intrinsicHeight = Math.max(intrinsicHeight, drawable.getIntrinsicHeight());
    }
  }

  public final void setBaseColorFilter(ColorFilter filter)
  {
    int count = layers.length;
    // With a single layer this loop does nothing, since that layer is also the last.
    for (int j = 0; j < count - 1; j++)
      layers[j].setColorFilter(filter);
  }

  @Override
  public final void draw(Canvas canvas)
  {
    for (Drawable drawable : layers)
      drawable.draw(canvas);
  }

  @Override
  public final int getIntrinsicHeight()
  {
    return intrinsicHeight;
  }

  @Override
  public final int getIntrinsicWidth()
  {
    return intrinsicWidth;
  }

  @Override
  public final int getOpacity()
  {
    // -3 is PixelFormat.TRANSLUCENT, and it is returned whatever the layers report.
    return -3;
  }

  @Override
  protected final void onBoundsChange(Rect bounds)
  {
    for (Drawable drawable : layers)
      drawable.setBounds(bounds);
  }

  @Override
  public final void setAlpha(int alpha)
  {
    int count = layers.length;
    for (int j = 0; j < count - 1; j++)
      layers[j].setAlpha(alpha);
  }

  @Override
  public final void setColorFilter(ColorFilter filter)
  {
    int count = layers.length;
    layers[(count - 1)].setColorFilter(filter);
  }
}
