/*
 * Holds a SparseArray together with an int count that starts at zero; the class itself never
 * updates either field.
 */
package unnamed;

import android.util.SparseArray;

public final class IndexedData
{
  public SparseArray map;
  public int count;

  public IndexedData()
  {
    count = 0;
  }
}
