/*
 * Carries a style with its show mode, bounds, offsets and a visible flag; the constructor nulls
 * mode and bounds, and the other fields keep Java defaults.
 */
package unnamed;

import android.graphics.Rect;

import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.entity.data.StyleData$ShowMode;

public final class ShowInfo
{
  public Rect bounds;
  public boolean visible;
  public StyleData$ShowMode showMode;
  public StyleData style;
  public int[] offsets;

  public ShowInfo()
  {
    showMode = null;
    bounds = null;
  }
}
