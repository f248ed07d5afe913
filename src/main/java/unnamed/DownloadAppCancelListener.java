/*
 * Decides what cancelling the download dialog means. A cancel caused by the back key, which
 * MoreSettingKeyListener flags on the view, counts as a refusal: the flag is reset and, for
 * download links, a first-cancel event is logged. Any other cancel counts as consent: it is logged
 * like the confirm button, the recommendation is downloaded, and any message returned is shown as
 * a toast.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.inputmethod.setting.more.MoreSettingView;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DisplayUtils;

public final class DownloadAppCancelListener implements DialogInterface.OnCancelListener {
    final MoreSettingView view;
    final RecommendItem item;

    public DownloadAppCancelListener(MoreSettingView view, RecommendItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (MoreSettingView.isBackKeyPressed(view)) {
            // The flag is cleared so the next cancel starts from the unset state.
            MoreSettingView.setBackKeyPressed(view, false);
            if (MoreSettingView.isDownloadLink(item.getLinkUrl())) {
                IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_First_Cancle");
            }
        } else {
            if (MoreSettingView.isDownloadLink(item.getLinkUrl())) {
                IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_Sure");
            }
            String msg = view.downloadRecommend(item);
            if (msg != null) {
                DisplayUtils.showToastTip(MoreSettingView.getHostContext(view), MoreSettingView.getToast(view), msg);
            }
        }
    }
}
