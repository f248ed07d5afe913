/*
 * When its dialog is cancelled, this listener cancels the operation with the stored task id
 * through the owning manager's operation manager.
 */
package unnamed;

import android.content.DialogInterface;

final class DownloadCancelListener2
  implements DialogInterface.OnCancelListener
{
  final BackupRestoreManager owner;
  /**
   * The id is fixed at construction, so a listener instance only ever cancels the one task it was
   * created for.
   */
  final long taskId;

  DownloadCancelListener2(BackupRestoreManager manager, long id)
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
