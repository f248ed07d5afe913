/*
 * Extends animation data with four plain float values, an X/Y offset pair and an X/Y scale pair,
 * each with a getter and a setter and no validation.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;

public final class AnimationOffsetData extends AnimationData
{
  private float offsetY;
  private float offsetX;
  /**
   * Unset scales stay at the Java default of 0, not 1, so anything multiplying by them gets zero
   * until a setter is called.
   */
  private float scaleY;
  private float scaleX;

  public final float getOffsetX()
  {
    return offsetX;
  }

  public final void setOffsetX(float offsetX)
  {
    this.offsetX = offsetX;
  }

  public final float getOffsetY()
  {
    return offsetY;
  }

  public final void setOffsetY(float offsetY)
  {
    this.offsetY = offsetY;
  }

  public final void setScaleX(float scaleX)
  {
    this.scaleX = scaleX;
  }

  public final void setScaleY(float scaleY)
  {
    this.scaleY = scaleY;
  }

  public final float getScaleX()
  {
    return scaleX;
  }

  public final float getScaleY()
  {
    return scaleY;
  }
}
