/*
 * Receiver that the registrar creates for download broadcasts. It passes an intent to the static
 * logger only when the intent's int extra "type" is 8. A missing extra reads as 0, so such intents
 * are dropped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载日志
 */
final class DownloadLogReceiver extends BroadcastReceiver {

    /**
     * 外部
     */
    final DownloadReceiverRegistrar receiverRegistrar;

    DownloadLogReceiver(DownloadReceiverRegistrar receiverRegistrar) {
        this.receiverRegistrar = receiverRegistrar;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int typeUrl = intent.getIntExtra(
                "type", 0);
        if (typeUrl == 8) {
            DownloadReceiverRegistrar.logDownloadEvent(intent);
        }
    }

}
