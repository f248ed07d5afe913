/*
 * A lookup table from ThemeInfo.LayoutSupport ordinals to the case numbers 1, 2 and 3 used by
 * switch statements over that enum.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;

public final class LayoutSupportSwitchMap2
{
  /**
   * Sized to the enum's constant count at run time. Any ordinal not assigned below stays 0, which
   * matches no case.
   */
  public static final int[] $SwitchMap$com$iflytek$inputmethod$newui$entity$data$ThemeInfo$LayoutSupport = new int[ThemeInfo.LayoutSupport.values().length];

  static
  {
    // Each assignment is guarded separately, so a constant missing at run time leaves only its own
    // slot at 0 instead of failing class initialization.
    try
    {
      $SwitchMap$com$iflytek$inputmethod$newui$entity$data$ThemeInfo$LayoutSupport[ThemeInfo.LayoutSupport.INTERNAL_REPLACE.ordinal()] = 1;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$iflytek$inputmethod$newui$entity$data$ThemeInfo$LayoutSupport[ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE.ordinal()] = 2;
    }
    catch (NoSuchFieldError e)
    {
    }
    try
    {
      $SwitchMap$com$iflytek$inputmethod$newui$entity$data$ThemeInfo$LayoutSupport[ThemeInfo.LayoutSupport.NO_REPLACE.ordinal()] = 3;
    }
    catch (NoSuchFieldError e)
    {
    }
  }
}
