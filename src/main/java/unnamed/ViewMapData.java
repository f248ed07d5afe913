/*
 * Holds bitmap and style SparseArray maps with an id array, a level and a visible flag, and has no
 * behavior of its own.
 */
package unnamed;

import android.util.SparseArray;

public final class ViewMapData
{
  public SparseArray bitmapMap;
  public boolean visible;
  public int[] ids;
  public SparseArray styleMap;
  public int level;
}
