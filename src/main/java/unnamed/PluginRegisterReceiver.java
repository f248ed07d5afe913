/*
 * Forwards "apk_plugin_register" broadcasts to the plugin activity, which reads the update result
 * from the intent. Broadcasts with any other action are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.setting.plugin.PluginActivity;

public final class PluginRegisterReceiver extends BroadcastReceiver {
    final PluginActivity activity;

    public PluginRegisterReceiver(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("apk_plugin_register".equals(intent.getAction())) {
            activity.handlePluginUpdateResult(intent);
        }
    }
}
