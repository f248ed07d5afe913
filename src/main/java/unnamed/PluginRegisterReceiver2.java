/*
 * Forwards plugin register broadcasts to PluginManager2.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.util.DebugLog;

final class PluginRegisterReceiver2 extends BroadcastReceiver {
    final PluginManager2 manager;

    PluginRegisterReceiver2(PluginManager2 manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Every action is logged, but only "apk_plugin_register" reaches onRegisterIntent; other
        // actions are ignored.
        DebugLog.i(PluginManager2.TAG, "PluginRegisterReceiver action: " + action);
        if ("apk_plugin_register".equals(action)) {
            manager.onRegisterIntent(intent);
        }
    }
}
