/*
 * On cancel of the scan progress dialog, sets the handler's cancelled flag and dismisses the
 * dialog. The finish message then skips the crop or alert.
 */
package unnamed;

import android.content.DialogInterface;

final class ScanCancelListener implements DialogInterface.OnCancelListener {

    final MediaScanHandler handler;

    ScanCancelListener(MediaScanHandler mediaScanHandler){
        this.handler = mediaScanHandler;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.handler.cancelled = true;
        dialogInterface.dismiss();
    }
}
