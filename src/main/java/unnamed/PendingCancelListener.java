/*
 * When its dialog is cancelled, this listener cancels the operation with the stored task id
 * through the owning manager's operation manager.
 */
package unnamed;

import android.content.DialogInterface;

final class PendingCancelListener
  implements DialogInterface.OnCancelListener
{
  final BackupRestoreManager owner;
  /**
   * Fixed at construction, so each listener is tied to exactly one task id.
   */
  final long taskId;

  PendingCancelListener(BackupRestoreManager manager, long id)
  {
    this.owner = manager;
    this.taskId = id;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.owner.operationManager.cancel(this.taskId);
  }
}
