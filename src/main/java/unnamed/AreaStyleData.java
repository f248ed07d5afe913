/*
 * Adds a fill layer and a border layer to an area, each a StyleData paired with its own
 * LayoutParams, plus optional animation data. After the base layout runs, layout sizes both
 * layers' LayoutParams against the area's resolved width and height with the same scale factors.
 * setShown passes the shown flag on to both styles' loadAndScale. getOffsetX, clone and copyItem
 * all build their copy through the superclass getOffsetX and then carry animData over.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

public final class AreaStyleData extends AreaData {
  private AnimationData animData;
  private StyleData fillStyle;
  private LayoutParams fillLayout;
  private StyleData borderStyle;
  private LayoutParams borderLayout;

  /**
   * Steps run as margins, then width and height, then padding; when resolveWidthScaled or
   * resolveHeightScaled returns false, that dimension falls back to the full area size. For
   * example, an area 200 wide whose fill width does not resolve gets a fill width of 200.
   */
  private static void applyLayout(float width, float height, LayoutParams layoutParams, float scaleX, float scaleY) {
    layoutParams.computeMarginScaled(width, height, scaleX, scaleY);
    if (!layoutParams.resolveWidthScaled(width, scaleX)) {
      layoutParams.width = width;
    }
    if (!layoutParams.resolveHeightScaled(height, scaleY)) {
      layoutParams.height = height;
    }
    layoutParams.computePaddingScaled(width, height, scaleX, scaleY);
  }

  @Override
  public final AreaData getOffsetX() {
    // The copy comes from the superclass and keeps a reference to the same AnimationData instance
    // rather than a duplicate; clone and copyItem repeat these exact steps.
    AreaStyleData copy = (AreaStyleData)super.getOffsetX();
    if (animData != null)
      copy.animData = animData;
    return copy;
  }

  @Override
  public final void setShown(boolean shown) {
    super.setShown(shown);
    if (fillStyle != null)
      fillStyle.loadAndScale(shown);
    if (borderStyle != null)
      borderStyle.loadAndScale(shown);
  }

  @Override
  public final void layout(boolean flag, ModeState modeState, float scaleX, float scaleY) {
    super.layout(flag, modeState, scaleX, scaleY);
    // Both layers are sized from the area's LayoutParams as updated by super.layout; layer params
    // that were never set are created first, so applyLayout always has an object to fill.
    float f1 = getLayoutParams().width;
    float f2 = getLayoutParams().height;
    if (fillLayout == null)
      fillLayout = new LayoutParams();
    applyLayout(f1, f2, fillLayout, scaleX, scaleY);
    float f3 = getLayoutParams().width;
    float f4 = getLayoutParams().height;
    if (borderLayout == null)
      borderLayout = new LayoutParams();
    applyLayout(f3, f4, borderLayout, scaleX, scaleY);
  }

  public final void setAnimData(AnimationData animData) {
    this.animData = animData;
  }

  public final void setFillStyle(StyleData fillStyle) {
    this.fillStyle = fillStyle;
  }

  public final void setFillLayout(LayoutParams fillLayout) {
    this.fillLayout = fillLayout;
  }

  @Override
  public final Object clone() {
    AreaStyleData copy = (AreaStyleData)super.getOffsetX();
    if (animData != null)
      copy.animData = animData;
    return copy;
  }

  public final void setBorderStyle(StyleData borderStyle) {
    this.borderStyle = borderStyle;
  }

  public final void setBorderLayout(LayoutParams borderLayout) {
    this.borderLayout = borderLayout;
  }

  @Override
  public final LayoutItem copyItem() {
    AreaStyleData copy = (AreaStyleData)super.getOffsetX();
    if (animData != null)
      copy.animData = animData;
    return copy;
  }

  public final StyleData getFillStyle() {
    return fillStyle;
  }

  public final StyleData getBorderStyle() {
    return borderStyle;
  }

  public final LayoutParams getFillLayout() {
    // Created on demand, so callers always get a non-null object to edit; if setFillLayout(null)
    // is called, this getter or the next layout pass creates a new one.
    if (fillLayout == null)
      fillLayout = new LayoutParams();
    return fillLayout;
  }

  public final LayoutParams getBorderLayout() {
    if (borderLayout == null)
      borderLayout = new LayoutParams();
    return borderLayout;
  }
}
