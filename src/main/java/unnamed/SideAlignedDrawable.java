/*
 * Wraps another drawable and, when bounds change, narrows them so the wrapped drawable keeps its
 * intrinsic aspect ratio at the bounds' height. The narrowed bounds are pinned to the left or
 * right edge according to the alignment, and any other alignment passes the bounds through
 * unchanged. Drawing, alpha and the color filter are forwarded.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapDataType;

/**
 * 定位处理
 */
public final class SideAlignedDrawable extends Drawable
{
  private BitmapDataType alignment;
  private Drawable drawable;
  private int intrinsicHeight;
  private int intrinsicWidth;

  public SideAlignedDrawable(Drawable drawable, BitmapDataType alignment)
  {
    if (drawable == null)
      throw new NullPointerException("the drawable can not be null");
    this.drawable = drawable;
    this.alignment = alignment;
    this.intrinsicWidth = -1;
    this.intrinsicHeight = -1;
    // Intrinsic sizes are read once here; taking the max with -1 keeps -1 when the wrapped
    // drawable reports none.
    this.intrinsicWidth = Math.max(this.intrinsicWidth, drawable.getIntrinsicWidth());
    this.intrinsicHeight = Math.max(this.intrinsicHeight, drawable.getIntrinsicHeight());
  }

  @Override
  public final void draw(Canvas canvas)
  {
    this.drawable.draw(canvas);
  }

  @Override
  public final int getIntrinsicHeight()
  {
    return this.intrinsicHeight;
  }

  @Override
  public final int getIntrinsicWidth()
  {
    return this.intrinsicWidth;
  }

  @Override
  public final int getOpacity()
  {
    return -3;
  }

  @Override
  protected final void onBoundsChange(Rect rect)
  {
    // 按边界高度等比计算宽度
    int defWidth = rect.bottom - rect.top;
    float resultWidth = 0.0F;
    // Example: intrinsic size 40x20 at a bounds height of 60 gives scale 3 and width 120. With an
    // intrinsic height of 0 or a zero-height rect, the width stays 0.
    if ((this.intrinsicHeight != 0) && (defWidth != 0))
    {
      double scale = defWidth / (this.intrinsicHeight * 1.0D);
      resultWidth = (float)scale * this.intrinsicWidth;
    }
    // LEFT keeps the left edge and moves the right one, while RIGHT keeps the right edge. The rect
    // argument is changed in place before it is passed on.
    if (this.alignment != null)
      switch (this.alignment)
      {
      default:
        break;
      case LEFT:
        rect.right = ((int)(resultWidth + rect.left));
        break;
      case RIGHT:
        rect.left = ((int)(rect.right - resultWidth));
      }
    this.drawable.setBounds(rect);
  }

  @Override
  public final void setAlpha(int alpha)
  {
    this.drawable.setAlpha(alpha);
  }

  @Override
  public final void setColorFilter(ColorFilter filter)
  {
    this.drawable.setColorFilter(filter);
  }
}
