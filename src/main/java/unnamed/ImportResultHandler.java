/*
 * Turns the importer's result codes into dialogs on the handler's thread. Messages are dropped for
 * cancelled imports or when no dialog shower exists; otherwise the progress dialog is dismissed,
 * codes 0 (no contacts) and 1 (no valid names) show a fixed alert, code 2 goes to
 * handleImportResult, and other codes only close the dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.util.DialogBuilder;

final class ImportResultHandler extends Handler
{
  final AbstractContactImporter importer;

  ImportResultHandler(AbstractContactImporter importer)
  {
    this.importer = importer;
  }

  @Override
  public final void handleMessage(Message message)
  {
    if ((this.importer.cancelled) || (this.importer.dialogShower == null))
      return;
    if ((this.importer.progressDialog != null) && (this.importer.progressDialog.isShowing()))
      this.importer.progressDialog.dismiss();
    switch (message.what)
    {
    default:
      return;
    case 0:
      // The alert is stored in progressDialog, so a later cancel call dismisses it too.
      this.importer.progressDialog = DialogBuilder.createAlertDialog(this.importer.context, this.importer.title, this.importer.context.getString(StringRes.contactsEmpty));
      this.importer.dialogShower.showDialog(this.importer.context, this.importer.progressDialog);
      return;
    case 1:
      this.importer.progressDialog = DialogBuilder.createAlertDialog(this.importer.context, this.importer.title, this.importer.context.getString(StringRes.noValidContactNames));
      this.importer.dialogShower.showDialog(this.importer.context, this.importer.progressDialog);
      return;
    case 2:
    }
    this.importer.handleImportResult(message);
  }
}
