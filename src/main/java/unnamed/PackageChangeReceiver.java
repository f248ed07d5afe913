/*
 * Listens for package broadcasts on behalf of the plugin screen. For a removed package, it cuts
 * the first 8 characters from the data string, the same prefix as on install, and posts the
 * package name to the activity's handler as what 4. PluginHandler turns that message into
 * onPluginUninstalled, while an added package posts nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.setting.plugin.PluginActivity;

public final class PackageChangeReceiver extends BroadcastReceiver {
    final PluginActivity activity;

    public PackageChangeReceiver(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.PACKAGE_ADDED".equals(action)) {
            // strips the "package:" prefix; the result is not used
            intent.getDataString().substring(8);
            return;
        }
        if ("android.intent.action.PACKAGE_REMOVED".equals(action)) {
            String packageName = intent.getDataString().substring(8);
            PluginActivity.getHandler(activity).obtainMessage(4, packageName).sendToTarget();
        }
    }
}
