/*
 * Turns messages posted to a Handler into PluginInstallCallback status reports and PluginManager2
 * calls on the handler's thread. Messages 1, 2, 3/4 and 5 carry a PluginRequest in obj, an outcome
 * in arg1 and a result in arg2; arg1 picks the action code passed to the callback, and arg2 is
 * passed as the result. Message 6 calls restartScan, 7 notifies listeners and 8 delivers a plugin
 * map. The manager is held weakly, so once it is collected every message is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

import java.lang.ref.WeakReference;

final class PluginMessageHandler extends Handler {
    /**
     * Weak so that queued messages do not keep PluginManager2 alive.
     */
    private WeakReference ownerRef;

    PluginMessageHandler(PluginManager2 manager2) {
        ownerRef = new WeakReference(manager2);
    }

    @Override
    public final void handleMessage(Message message) {
        PluginManager2 manager = (PluginManager2) ownerRef.get();
        if (manager != null) switch (message.what) {
            default:
                break;

            case 1:
                // request.callback must be non-null for messages 1 to 5. Outcome 0 reports action
                // 1, outcome 2 reports 3, and any other outcome reports 2.
                PluginRequest request = (PluginRequest) message.obj;
                if (message.arg1 == 0) {
                    request.callback.onInstallStatus(1,
                            request.pluginPath, request.pluginId, message.arg2);
                } else if (message.arg1 == 2) {
                    request.callback.onInstallStatus(3,
                            request.pluginPath, request.pluginId, message.arg2);
                } else {
                    request.callback.onInstallStatus(2,
                            request.pluginPath, request.pluginId, message.arg2);
                }
                break;

            case 2:
                PluginRequest installRequest = (PluginRequest) message.obj;
                // Outcome 0 reports 49, outcome 2 reports 3, and any other value reports 50.
                if (message.arg1 == 0) {
                    installRequest.callback.onInstallStatus(
                            49,
                            installRequest.pluginPath, installRequest.pluginId, message.arg2);
                } else if (message.arg1 == 2) {
                    installRequest.callback.onInstallStatus(3,
                            installRequest.pluginPath, installRequest.pluginId, message.arg2);
                } else {
                    installRequest.callback.onInstallStatus(
                            50, installRequest.pluginPath,
                            installRequest.pluginId, message.arg2);
                }
                break;

            case 3:
            case 4:
                PluginRequest enableRequest = (PluginRequest) message.obj;
                // Messages 3 and 4 share this mapping: 0 gives 17, 2 gives 19, 3 gives 20, and
                // anything else gives 18; e.g. arg1 3 with arg2 5 calls onInstallStatus(20, path,
                // id, 5).
                if (message.arg1 == 0) {
                    enableRequest.callback.onInstallStatus(17,
                            enableRequest.pluginPath, enableRequest.pluginId, message.arg2);
                } else if (message.arg1 == 2) {
                    enableRequest.callback.onInstallStatus(19,
                            enableRequest.pluginPath, enableRequest.pluginId, message.arg2);
                } else if (message.arg1 == 3) {
                    enableRequest.callback.onInstallStatus(20,
                            enableRequest.pluginPath, enableRequest.pluginId, message.arg2);
                } else {
                    enableRequest.callback.onInstallStatus(18,
                            enableRequest.pluginPath, enableRequest.pluginId, message.arg2);
                }
                break;

            case 5:
                PluginRequest uninstallRequest = (PluginRequest) message.obj;
                // Only outcome 0 reports 33; every other outcome reports 34.
                if (message.arg1 == 0) {
                    uninstallRequest.callback.onInstallStatus(
                            33,
                            uninstallRequest.pluginPath, uninstallRequest.pluginId, message.arg2);
                } else {
                    uninstallRequest.callback.onInstallStatus(34,
                            uninstallRequest.pluginPath, uninstallRequest.pluginId, message.arg2);
                }
                break;

            case 6:
                manager.restartScan();
                break;

            case 7:
                //向监听者通知事件
                manager.notifyListeners((IPlugin) message.obj, message.arg1);
                break;

            case 8:
                PluginMapMessage pluginMessage = (PluginMapMessage) message.obj;
                pluginMessage.callback.onMapLoaded(pluginMessage.pluginMap);
                break;
        }
    }

}
