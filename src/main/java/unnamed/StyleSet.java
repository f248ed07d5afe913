/*
 * Groups the normal, focused, pressed and disabled styles of one item with its animation, ids and
 * state flags.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AnimationData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;

public final class StyleSet
{
  public AnimationData animation;
  public StyleData disabled;
  public StyleData focused;
  public int[] ids;
  public StyleData normal;
  public StyleData pressed;
  public int stateFlags;
  /**
   * Package-private; StyleDataGroup.findItem sets it once the state styles have been loaded.
   */
  boolean applied;
}
