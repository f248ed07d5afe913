/*
 * Forwards media scanner start and finish broadcasts to the panel's handler as empty messages 0
 * and 1. MediaScanHandler turns those into the progress dialog and then the crop or alert step.
 * Any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class MediaScanReceiver extends BroadcastReceiver {

    final ThemeSettingPanel panel;

    private MediaScanReceiver(ThemeSettingPanel themeSettingPanel){
        panel = themeSettingPanel;
    }

    public MediaScanReceiver(ThemeSettingPanel themeSettingPanel, byte marker){
        this(themeSettingPanel);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)){
            this.panel.handler.sendEmptyMessage(0);
        }
        if(Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)){
            this.panel.handler.sendEmptyMessage(1);
        }
    }
}
