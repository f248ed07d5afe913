/*
 * Saves the checkbox state under the install_sdcard_tip_shown setting each time it changes,
 * storing true when checked and false when cleared.
 */
package unnamed;

import android.widget.CompoundButton;

import com.iflytek.inputmethod.xiaomi.FlyIMEBase;

public final class InstallTipCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final FlyIMEBase ime;

  public InstallTipCheckListener(FlyIMEBase base)
  {
    this.ime = base;
  }

  @Override
  public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    PreferenceHelper.settingsStore.setValue("install_sdcard_tip_shown", Boolean.valueOf(isChecked), true);
  }
}
