package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Scans the plugins again when the sdcard gets mounted, since plugin files may live there.
 */
final class MediaMountReceiver extends BroadcastReceiver {

    private final PluginManager2 manager;

    MediaMountReceiver(PluginManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored; only a mount starts a new scan.
        if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            manager.restartScan();
        }
    }
}
