/*
 * Runs one plugin action as a WorkTask. execute reads the Message given to the task and, by its
 * what code, calls the matching PluginManager2 method. Codes 1 to 5 and 9 carry a PluginRequest,
 * while code 8 carries the PluginMapCallback itself. The manager is held weakly, so a task still
 * queued after the manager is collected does nothing.
 */
package unnamed;

import android.os.Message;

import com.iflytek.thread.WorkTask;

import java.lang.ref.WeakReference;

final class PluginWorkTask extends WorkTask {
    private WeakReference ownerRef;

    /**
     * 创建异步线程任务
     *
     * @param actionId 行为标识
     * @param manager  任务管理者对象
     */
    public PluginWorkTask(int actionId, PluginManager2 manager) {
        super(actionId);
        ownerRef = new WeakReference(manager);
    }

    @Override
    public final void execute() {
        PluginManager2 manager = (PluginManager2) ownerRef.get();
        if (manager != null) {
            Message message = getMessage();
            switch (message.what) {
                default:
                    break;

                case 1:
                    PluginRequest request = (PluginRequest) message.obj;
                    // Installs and enables by plugin id, passing the silent and reload flags
                    // through.
                    manager.installAndEnable(request.pluginId, request.callback, request.silent,
                            request.reload);
                    break;

                case 2:
                    PluginRequest installRequest = (PluginRequest) message.obj;
                    // Code 2 uninstalls using the request's info, not its id.
                    manager.doUninstall(installRequest.info, installRequest.callback);
                    break;

                case 3:
                    PluginRequest enableRequest = (PluginRequest) message.obj;
                    manager.enablePlugin(enableRequest.info, enableRequest.callback);
                    break;

                case 4:
                    PluginRequest installFileRequest = (PluginRequest) message.obj;
                    // Code 4 passes the request's id and reload flag to installApkPlugin.
                    manager.installApkPlugin(installFileRequest.pluginId,
                            installFileRequest.callback, installFileRequest.reload);
                    break;

                case 5:
                    PluginRequest disableRequest = (PluginRequest) message.obj;
                    manager.disablePlugin(disableRequest.info, disableRequest.callback);
                    break;

                case 9:
                    PluginRequest uninstallRequest = (PluginRequest) message.obj;
                    PluginInstallCallback uninstallCallback = uninstallRequest.callback;
                    // Code 9 identifies the plugin by pluginPath.
                    manager.uninstallPlugin(uninstallRequest.pluginPath);
                    break;

                case 6:
                    // The scan itself; restartScan is what posts this task.
                    manager.loadPluginData();
                    break;

                case 8:
                    // Here obj is the callback itself, not a PluginRequest.
                    PluginMapCallback callback = (PluginMapCallback) message.obj;
                    manager.collectPluginMap(callback);
                    break;
            }
        }
    }


}
