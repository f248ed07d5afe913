/*
 * Positive-button handler of the download dialog. It logs consent when the item's link is a
 * download link, then asks the view to download the recommendation.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.inputmethod.setting.more.MoreSettingView;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DisplayUtils;

public final class DownloadAppConfirmListener implements DialogInterface.OnClickListener {
    final MoreSettingView view;
    final RecommendItem item;

    public DownloadAppConfirmListener(MoreSettingView view, RecommendItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (-1 == which) {
            if (MoreSettingView.isDownloadLink(item.getLinkUrl())) {
                IFlyLogger.collect(8, "key_oplog_action", "DownloadApp_Sure");
            }
            // A non-null result is a message for the user, shown through the view's shared toast;
            // null means there is nothing to show.
            String msg = view.downloadRecommend(item);
            if (msg != null) {
                DisplayUtils.showToastTip(MoreSettingView.getHostContext(view), MoreSettingView.getToast(view), msg);
            }
        }
    }
}
