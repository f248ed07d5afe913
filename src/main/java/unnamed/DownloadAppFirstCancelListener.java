/*
 * Handles the negative button (which == -2, BUTTON_NEGATIVE) of the download dialog by logging a
 * first-cancel event for download links. It starts no download, and other buttons are ignored
 * here.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.inputmethod.setting.more.MoreSettingView;
import com.iflytek.logcollection.IFlyLogger;

public final class DownloadAppFirstCancelListener implements DialogInterface.OnClickListener {
    final MoreSettingView view;
    final RecommendItem item;

    public DownloadAppFirstCancelListener(MoreSettingView view, RecommendItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (-2 != which) {
            return;
        }
        if (MoreSettingView.isDownloadLink(item.getLinkUrl())) {
            IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_First_Cancle");
        }
    }
}
