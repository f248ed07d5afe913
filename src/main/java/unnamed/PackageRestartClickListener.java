/*
 * A click handler that opens the system settings page for this app's package. After 900 ms it
 * posts message 16, carrying the settings tip string, to the IME's handler.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.xiaomi.FlyIMEBase;

public final class PackageRestartClickListener
  implements DialogInterface.OnClickListener
{
  final FlyIMEBase ime;

  public PackageRestartClickListener(FlyIMEBase base)
  {
    this.ime = base;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.ime.openAppSettings(this.ime.getPackageName());
    this.ime.handler.sendMessageDelayed(this.ime.handler.obtainMessage(16, this.ime.getString(StringRes.appSettingsTip)), 900L);
  }
}
