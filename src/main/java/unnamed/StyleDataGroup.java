/*
 * Holds per-kind SparseArray tables of styles and two theme colors. findItem looks up an area
 * style set and, the first time a set is found, calls loadAndScale on each of its four state
 * styles.
 */
package unnamed;

import android.util.SparseArray;

public final class StyleDataGroup
{
  public SparseArray keyboardStyles;
  public SparseArray composings;
  public SparseArray keySets;
  public SparseArray areaSets;
  public SparseArray layouts;
  public SparseArray candBars;
  public SparseArray balloons;
  public SparseArray tabIndexes;
  public int themeColor;
  public int themeForeColor;

  /**
   * Returns null when areaSets is null or neither key matches. The applied flag makes loading
   * happen once per StyleSet, so a later call with a different flag does not load again.
   */
  public final StyleSet findItem(int key, boolean flag)
  {
    StyleSet styleSet;
    if (areaSets == null) {
      styleSet = null;
    }
    else {
      styleSet = (StyleSet)areaSets.get(key);
      // fall back to the entry registered for the key's top four bits
      if (styleSet == null)
        styleSet = (StyleSet)areaSets.get(key & 0xF0000000);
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
