/*
 * Main-thread dispatcher for the plugin screen. Code 0 cancels the network request, and 1 is sent
 * once local plugins have loaded. Codes 2 and 3 share refreshIfLocalLoaded. Code 4 carries in
 * msg.obj the package name of a removed package, posted by PackageChangeReceiver. Other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.plugin.PluginActivity;

public final class PluginHandler extends Handler {
    final PluginActivity activity;

    public PluginHandler(PluginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.cancelNetRequest();
                break;
            case 1:
                PluginActivity.handleLocalPluginsLoaded(activity);
                break;
            case 2:
            case 3:
                activity.refreshIfLocalLoaded();
                break;
            case 4:
                String packageName = (String) msg.obj;
                activity.onPluginUninstalled(packageName);
                break;
        }
    }
}
