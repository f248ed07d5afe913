/*
 * Handles taps on an expression row's action icon. It scans the adapter's list for every summary
 * whose id equals the row's current id, checks storage and network, and starts a download when
 * allowed. The DownloadProcessor is created lazily on the adapter and then reused; each start sets
 * this listener's position as its callback id and the adapter's context as its progress listener.
 * When a download proceeds, the icon is disabled and the summary state changes, so the next bind
 * shows the matching disabled icon.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import com.iflytek.download.DownloadInfo;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.setting.expression.BaseExpressionSummary;
import com.iflytek.util.DisplayUtils;

import java.util.Iterator;

final class ExpressionClickListener implements OnClickListener {
    final ExpressionAdapter adapter;
    final ExpressionViewHolder holder;
    final int position;

    ExpressionClickListener(ExpressionAdapter adapter,
            ExpressionViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public final void onClick(View v) {
        // If no list is set, the tap does nothing.
        if (this.adapter.expressions != null) {
            Iterator localIterator = this.adapter.expressions.iterator();

            while (localIterator.hasNext()) {
                BaseExpressionSummary localBaseExpressionSummary = (BaseExpressionSummary) localIterator
                        .next();
                if (localBaseExpressionSummary != null) {
                    String summaryId = localBaseExpressionSummary.getId();
                    // Each non-null summary must have a non-null id. Matching uses the holder's
                    // id, which is refreshed on every bind, rather than the position captured at
                    // inflation.
                    if (!summaryId.equals(this.holder.summaryId)) {
                        continue;
                    }

                    boolean isCanDownload = false;
                    String downloadUrl = localBaseExpressionSummary.getUrl();

                    // 900 and 801801 each show their own tip and skip the download; any other
                    // status proceeds.
                    int status = DownloadManager.getInstance().checkSdAndNet(
                            this.adapter.context);
                    String toastTip;
                    switch (status) {
                    case 900:
                        toastTip = this.adapter.context
                                .getString(ResourceIds.sd_card_unavailable_tip);
                        // Passes the adapter's current toast in and stores the returned one for
                        // the next tip.
                        this.adapter.toast = DisplayUtils.showToastTip(
                                this.adapter.context,
                                this.adapter.toast, toastTip);
                        break;
                    case 801801:
                        toastTip = this.adapter.context
                                .getString(ResourceIds.network_unavailable_tip);
                        this.adapter.toast = DisplayUtils.showToastTip(
                                this.adapter.context,
                                this.adapter.toast, toastTip);
                        break;
                    default:
                        // With no url nothing is downloaded, but isCanDownload is still set below,
                        // so the icon and state still change.
                        if (downloadUrl != null) {
                            if (this.adapter.downloadProcessor == null) {
                                this.adapter.downloadProcessor = new DownloadProcessor(
                                        this.adapter.context,
                                        new DialogLauncher());
                            }
                            DownloadInfo downloadInfo = DownloadManager
                                    .getInstance().query(
                                            downloadUrl);

                            // Starts a download unless the manager already holds an entry for this
                            // url with status 2; in that case a tip is shown instead.
                            if ((downloadInfo == null)
                                    || (downloadInfo.getStatus() != 2)) {
                                String infoName = localBaseExpressionSummary
                                        .getName();
                                String infoDesc = localBaseExpressionSummary
                                        .getDescription();

                                DownloadProcessor downloadProcessor = this.adapter.downloadProcessor;

                                // The adapter's context is cast to ContentPanel, so the adapter
                                // must be built with a context of that type.
                                downloadProcessor.progressListener = (ContentPanel) this.adapter.context;

                                downloadProcessor.callbackId = this.position;
                                this.adapter.downloadProcessor.origin = null;

                                // A null name falls back to a default string resource.
                                this.adapter.downloadProcessor.start(
                                        15,
                                        infoName == null ? this.adapter.context.getString(ResourceIds.default_expression_name)
                                                : infoName, infoDesc,
                                        downloadUrl, false);
                            } else {
                                toastTip = this.adapter.context
                                        .getString(ResourceIds.download_in_progress_tip);

                                this.adapter.toast = DisplayUtils.showToastTip(
                                        this.adapter.context,
                                        this.adapter.toast, toastTip);
                                // This break leaves the switch with isCanDownload still false, so
                                // the loop continues without changing the summary.
                                break;
                            }

                        }
                        isCanDownload = true;
                    }

                    if (!isCanDownload) {
                        continue;
                    }
                    // The row's icon cannot be tapped again until a later bind sets its enabled
                    // state from the new summary state.
                    this.holder.actionView.setEnabled(false);

                    // State 0 becomes 6 and any other state becomes 5; getView then shows the
                    // download or redownload icon, disabled.
                    if (localBaseExpressionSummary.getState() == 0) {
                        localBaseExpressionSummary.setState(6);
                        continue;
                    }

                    localBaseExpressionSummary.setState(5);
                }
            }
        }
    }
}
