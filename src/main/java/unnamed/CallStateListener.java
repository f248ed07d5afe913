/*
 * Listens for telephony call-state changes and calls resetAll on the IME's view manager when a
 * call starts ringing or goes off hook.
 */
package unnamed;

import android.telephony.PhoneStateListener;

import com.iflytek.inputmethod.xiaomi.FlyIMEBase;

public final class CallStateListener extends PhoneStateListener
{
  final FlyIMEBase ime;

  public CallStateListener(FlyIMEBase base)
  {
    this.ime = base;
  }

  @Override
  public final void onCallStateChanged(int state, String incomingNumber)
  {
    InputMethodController viewManager;
    switch (state)
    {
    default:
      break;
    // States 1 and 2 are TelephonyManager's ringing and off-hook states. The idle state (0) falls
    // through to default and changes nothing.
    case 1:
    case 2:
      viewManager = this.ime.viewManager;
      if (viewManager != null)
        viewManager.resetAll();
      break;
    }
    super.onCallStateChanged(state, incomingNumber);
  }
}
