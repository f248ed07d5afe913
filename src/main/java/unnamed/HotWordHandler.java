/*
 * Turns a hot-word message into a download. Message 0 carries a HotWordInfo, and its timestamp and
 * link URL start a HotWordUpdater built on the owning UpdateHandler's context, with a
 * DownloadWatcher as its callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.business.operation.entity.HotWordInfo;

final class HotWordHandler extends Handler {
    final UpdateHandler owner;

    HotWordHandler(UpdateHandler ownerHandler) {
        this.owner = ownerHandler;
    }

    @Override
    final public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                HotWordInfo info = (HotWordInfo) msg.obj;
                HotWordUpdater updater = new HotWordUpdater(
                        owner.context, owner);
                updater.setDownloadCallback(new DownloadWatcher(
                        owner.context));
                String timestamp = info.getTime();
                String url = info.getLinkUrl();
                updater.startDownload(timestamp, url);
                break;
            }
            // Other message codes are ignored.
            default: {
                break;
            }
        }
    }
}
