/*
 * Builds a ChunkedDrawable rather than a nine-patch drawable: the divisions become a PatchChunk,
 * and the stored scale mode decides how the cells are drawn. toIniString appends SCALE_MODE.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

public final class ScaledBitmapData extends NinePatchBitmapData
{
  private int scaleMode;

  @Override
  public final Drawable createDrawable(Context context, String path, boolean isScreenOn, int option)
  {
    ChunkedDrawable drawable = null;
    Bitmap bitmap = loadBitmap(context, path, isScreenOn, option);
    // A bitmap that fails to load gives a null drawable.
    if (bitmap != null)
    {
      int[] xDivValues = parseDivisions(this.xDivs);
      // A missing axis defaults to the pair (0, full size), which makes that whole axis one
      // stretchable segment.
      if (xDivValues == null)
      {
        xDivValues = new int[2];
        xDivValues[0] = 0;
        xDivValues[1] = bitmap.getWidth();
      }
      int[] yDivValues = parseDivisions(this.yDivs);
      if (yDivValues == null)
      {
        yDivValues = new int[2];
        yDivValues[0] = 0;
        yDivValues[1] = bitmap.getHeight();
      }
      PatchChunk chunk = new PatchChunk(bitmap.getWidth(), bitmap.getHeight(), xDivValues, yDivValues);
      int i = this.scaleMode;
      drawable = new ChunkedDrawable(context, bitmap, chunk, i);
    }
    return drawable;
  }

  public final void setScaleMode(int scaleMode)
  {
    this.scaleMode = scaleMode;
  }

  @Override
  public final String toIniString()
  {
    StringBuffer buffer = new StringBuffer();
    String base = super.toIniString();
    if (base != null)
      buffer.append(base);
    SkinUtils.appendIniKeyValue(buffer, "SCALE_MODE", String.valueOf(this.scaleMode));
    return buffer.toString();
  }
}
