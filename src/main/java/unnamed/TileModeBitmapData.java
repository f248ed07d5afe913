/*
 * Loads a skin bitmap as a BitmapDrawable and, when a tile mode is configured, applies it on both
 * axes. Configuration codes 1, 2 and 3 map to REPEAT, MIRROR and CLAMP, and toIniString writes the
 * same code back.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.newui.entity.data.bitmap.BitmapData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.BitmapUtils;

public final class TileModeBitmapData extends BitmapData
{
  private Shader.TileMode tileMode;

  @Override
  public final Drawable createDrawable(Context context, String path, boolean isScreenOn, int option)
  {
    Bitmap bitmap = loadBitmap(context, path, isScreenOn, option);
    BitmapDrawable bitmapDrawable = BitmapUtils.createBitmapDrawable(context, bitmap);
    // With no tile mode set, the drawable is returned with its default drawing.
    if ((bitmapDrawable != null) && (this.tileMode != null))
    {
      Shader.TileMode mode = this.tileMode;
      bitmapDrawable.setTileModeXY(mode, mode);
    }
    return bitmapDrawable;
  }

  public final void setTileMode(int value)
  {
    // Any other code, including 0, leaves tileMode null, so no tiling is applied and TILE_MODE is
    // left out of the INI output.
    Shader.TileMode mode = null;
    switch (value)
    {
    case 1:
      mode = Shader.TileMode.REPEAT;
      break;
    case 2:
      mode = Shader.TileMode.MIRROR;
      break;
    case 3:
      mode = Shader.TileMode.CLAMP;
    }
    this.tileMode = mode;
  }

  @Override
  public final String toIniString()
  {
    StringBuffer buffer = new StringBuffer();
    String base = super.toIniString();
    if (base != null)
      buffer.append(base);
    // Writes the mode back under TILE_MODE, using the same 1..3 codes that setTileMode reads.
    if (this.tileMode != null)
    {
      StringBuilder builder = new StringBuilder();
      int i;
      Shader.TileMode mode = this.tileMode;
      if (mode != null)
      {
        switch (mode)
        {
        case CLAMP:
          i = 3;
          break;
        case MIRROR:
          i = 2;
          break;
        case REPEAT:
          i = 1;
          break;
        // Any other enum constant is written as 0, which setTileMode reads back as no tile mode.
        default:
          i = 0;
          break;
        }
      }
      else
      {
        i = 0;
      }
      SkinUtils.appendIniKeyValue(buffer, "TILE_MODE", builder.append(i).toString());
    }
    return buffer.toString();
  }
}
