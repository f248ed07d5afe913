/*
 * Cancelling the progress dialog, e.g. with the back key, calls the importer's cancel, which sets
 * its cancelled flag and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ImportCancelListener
  implements DialogInterface.OnCancelListener
{
  final AbstractContactImporter importer;

  ImportCancelListener(AbstractContactImporter importer)
  {
    this.importer = importer;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    this.importer.cancel();
  }
}
