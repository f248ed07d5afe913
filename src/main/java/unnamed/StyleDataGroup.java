package unnamed;

import android.util.SparseArray;

public final class StyleDataGroup
{
  public SparseArray animMap;
  public SparseArray cutMap;
  public SparseArray fillMap;
  public SparseArray itemMap;
  public SparseArray sideMap;
  public SparseArray pageMap;
  public SparseArray groupMap;
  public SparseArray styleMap;
  public int startIndex;
  public int count;

  /**
   * Looks up an exact key, then the entry for its top four bits, e.g. 0x12345678 falls back to
   * 0x10000000; each set's styles are loaded once, on first lookup.
   */
  public final StyleSet findItem(int key, boolean flag)
  {
    StyleSet styleSet;
    if (itemMap == null) {
      styleSet = null;
    }
    else {
      styleSet = (StyleSet)itemMap.get(key);
      // fall back to the entry registered for the key's top four bits
      if (styleSet == null)
        styleSet = (StyleSet)itemMap.get(key & 0xF0000000);
      if ((styleSet != null) && (!styleSet.applied)) {
        if (styleSet.normal != null)
          styleSet.normal.loadAndScale(flag);
        if (styleSet.focused != null)
          styleSet.focused.loadAndScale(flag);
        if (styleSet.pressed != null)
          styleSet.pressed.loadAndScale(flag);
        if (styleSet.disabled != null)
          styleSet.disabled.loadAndScale(flag);
        styleSet.applied = true;
      }
    }
    return styleSet;
  }
}
