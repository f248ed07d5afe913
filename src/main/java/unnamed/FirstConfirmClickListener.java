/*
 * Handles the buttons of the first confirmation dialog and logs the manager out only when the
 * positive button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

final class FirstConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final BackupRestoreManager owner;

  FirstConfirmClickListener(BackupRestoreManager manager)
  {
    this.owner = manager;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // -1 is DialogInterface.BUTTON_POSITIVE, so negative and neutral clicks do nothing.
    if (-1 == which)
      BackupRestoreManager.logout(this.owner);
  }
}
