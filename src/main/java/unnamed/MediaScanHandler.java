/*
 * Turns media scanner messages into UI steps. Message 0 opens a cancellable progress dialog.
 * Message 1 unregisters the panel's scan receiver and, unless the user cancelled, closes the
 * dialog and either starts a crop of the image file or shows a scan-failed alert. The cancelled
 * flag is shared with ScanCancelListener, which sets it when the dialog is cancelled.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.iflytek.util.DialogBuilder;

final class MediaScanHandler extends Handler {

    final ThemeSettingPanel panel;
    boolean cancelled = false;

    MediaScanHandler(ThemeSettingPanel themeSettingPanel){
        this.panel = themeSettingPanel;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what){

        case 0:{
            // The flag is reset for each scan, so a cancel from an earlier scan can't suppress
            // this scan's result.
            cancelled = false;
            panel.progressDialog = DialogBuilder.createIndeterminateProgressDlg(panel.activity, panel.activity.getString(StringIds.PROGRESS_TITLE), panel.activity.getString(StringIds.PROGRESS_MESSAGE), new ScanCancelListener(this));
            panel.progressDialog.show();
            break;
        }

        case 1:{
            // This runs before the cancelled check, so the receiver is released and the field
            // cleared whether or not the user cancelled.
            panel.activity.unregisterReceiver(panel.mediaReceiver);
            panel.mediaReceiver = null;
            if(!cancelled){
                if(panel.progressDialog != null){
                    if(panel.progressDialog.isShowing()){
                        panel.progressDialog.dismiss();
                    }
                }
                panel.skinPanel.getDialogHelper();
                Uri uri = Uri.fromFile(ThemeCreator.getImageFile("image"));
                panel.skinPanel.getDialogHelper();
                // An empty capture file means the scan found no picture: the alert is shown
                // instead of a crop.
                if(ThemeCreator.getImageFile("image").length() > 0L){
                    panel.skinPanel.getDialogHelper().startCrop(uri, ImeConstants.REQUEST_CROP_IMAGE, null);

                }else{
                    DialogBuilder.createAlertDialog(panel.activity, panel.activity.getString(StringIds.SCAN_FAILED), panel.activity.getString(StringIds.SCAN_FAILED)).show();
                }
            }
            break;
        }
        default:
            break;
        }
    }
}
