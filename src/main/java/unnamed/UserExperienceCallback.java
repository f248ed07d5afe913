/*
 * A settings callback that reports the user experience value stored in themeStore under
 * user_experence_for_phone.
 */
package unnamed;

import com.iflytek.inputmethod.xiaomi.FlyAppBase;
import com.iflytek.logcollection.interfaces.SettingsCallback;

public final class UserExperienceCallback
  implements SettingsCallback
{
  final FlyAppBase app;

  public UserExperienceCallback(FlyAppBase base)
  {
    this.app = base;
  }

  @Override
  public final int getUserExper()
  {
    // The stored value must be an Integer. Any other type throws ClassCastException, and a null
    // value throws NullPointerException on unboxing.
    return ((Integer)PreferenceHelper.themeStore.getValue("user_experence_for_phone")).intValue();
  }
}
