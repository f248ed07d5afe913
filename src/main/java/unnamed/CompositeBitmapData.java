/*
 * Combines several bitmap definitions into one drawable by stacking their drawables in array
 * order. It serializes as the base INI text followed by an IMG_SET line that lists the sub-bitmap
 * keys.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;

import java.util.ArrayList;

public final class CompositeBitmapData extends BitmapData
{
  private BitmapData[] subBitmaps;

  public final void setSubBitmaps(BitmapData[] subBitmaps)
  {
    this.subBitmaps = subBitmaps;
  }

  @Override
  public final Drawable createDrawable(Context context, String name, boolean flag, int mode)
  {
    // Returns null when the array is null or empty, or when no entry yields a drawable;
    // LayeredDrawable throws on an empty array, so the isEmpty check keeps that constructor from
    // being reached with nothing.
    LayeredDrawable layeredDrawable = null;
    if ((subBitmaps != null) && (subBitmaps.length != 0)) {
      ArrayList drawables = new ArrayList();
      // Every sub-bitmap receives the same context, name, flag and mode arguments, and null
      // entries or null drawables are dropped without leaving a gap.
      for (BitmapData b : subBitmaps)
        if (b != null) {
          Drawable dr = b.createDrawable(context, name, flag, mode);
          if (dr != null)
            drawables.add(dr);
        }
      if (!drawables.isEmpty())
        layeredDrawable = new LayeredDrawable((Drawable[])drawables.toArray(new Drawable[0]));
    }
    return layeredDrawable;
  }

  @Override
  public final String toIniString()
  {
    StringBuffer buffer = new StringBuffer();
    String str = super.toIniString();
    if (str != null)
      buffer.append(str);
    // Writes "IMG_SET=k1,k2" by dropping the trailing comma; null entries are skipped, and an array
    // with no non-null entry would instead delete the last character already written.
    if (subBitmaps != null) {
      buffer.append("IMG_SET");
      buffer.append("=");
      for (BitmapData b : subBitmaps) {
        if (b == null)
          continue;
        buffer.append(b.getKey());
        buffer.append(',');
      }
      int length = buffer.length();
      buffer.delete(length - 1, length);
      buffer.append('\n');
    }
    return buffer.toString();
  }
}
