/*
 * On dialog cancel, this listener dismisses the dialog and then hides the IME's input window, so
 * cancelling the dialog also closes the keyboard.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.xiaomi.FlyIME;

public final class ImeCancelListener
  implements DialogInterface.OnCancelListener
{
  final FlyIME ime;

  public ImeCancelListener(FlyIME ime)
  {
    this.ime = ime;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    dialog.dismiss();
    this.ime.hideWindow();
  }
}
