/*
 * Holds a style along with a picture SparseArray, a sizes array, a count and an enabled flag, and
 * has no behavior of its own.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

public final class StyleBindingData
{
  public boolean enabled;
  public int[] sizes;
  public SparseArray pictureMap;
  public StyleData style;
  public int count;
}
