/*
 * Groups an offset table, a reversed flag and three SparseArray maps.
 */
package unnamed;

import android.util.SparseArray;

public final class ResourceMap
{
  public int[] offsets;
  public SparseArray keyMap;
  public boolean reversed;
  public SparseArray arrayMap;
  public SparseArray cacheMap;

  /**
   * A null array is ignored; arrayMap is created on first use, and an existing entry under the
   * same key is replaced.
   */
  public final void putArray(int key, SparseArray array)
  {
    if (array != null) {
      if (arrayMap == null)
        arrayMap = new SparseArray();
      arrayMap.put(key, array);
    }
  }
}
