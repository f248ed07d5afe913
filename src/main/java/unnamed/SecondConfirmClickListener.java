/*
 * Handles the buttons of the second confirmation dialog and requests a settings restore only when
 * the positive button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class SecondConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final BackupRestoreManager owner;

  SecondConfirmClickListener(BackupRestoreManager manager)
  {
    this.owner = manager;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // -1 is DialogInterface.BUTTON_POSITIVE, so any other button does nothing.
    if (-1 == which)
      BackupRestoreManager.requestSettingsRestore(this.owner);
  }
}
