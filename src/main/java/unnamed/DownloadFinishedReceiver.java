/*
 * Records when a hot-word download finished, storing the current time in settings under the key
 * that HotWordPanel.initHeader reads to decide whether a background update is due.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 热词下载完成BroadCast接受类
 *
 */
final class DownloadFinishedReceiver extends BroadcastReceiver {
    final HotWordPanel panel;

    DownloadFinishedReceiver(HotWordPanel hotwordpanel) {
        panel = hotwordpanel;
    }

    @Override
    public final void onReceive(Context unused, Intent intent) {
        String presetid = intent.getAction();
        int index = intent.getIntExtra("type", 0);
        // Only a broadcast whose type extra equals 6 and whose action is the download-finished
        // action updates the time; every other broadcast is ignored.
        if (index == 6 && presetid != null
                && "com.iflytek.download.finished".equals(presetid)) {
            long nowtime = System.currentTimeMillis();
            PreferenceHelper.settingsStore.set("hot_words_update_time", Long.valueOf(nowtime), true);
        }
    }
}
