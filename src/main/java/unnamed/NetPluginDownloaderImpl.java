/*
 * Queries the plugin catalogue and downloads plugin packages, then hands finished files to
 * PluginManager for installation. Catalogue queries go through the OperationManager with operation
 * type 12. Each returned request id is mapped to its PluginListListener in requestCallbacks, and
 * onResult looks that listener up, reports the list or a failure, and drops the entry. Downloads
 * run through a DownloadProcessor, and the download URL keys the install callback in urlCallbacks
 * so onFinished can pass it on to installPluginFile. onInstalled broadcasts an enable intent for
 * successful installs.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.iflytek.business.operation.entity.NetPluginRes;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.business.operation.factory.OperationManagerFactory;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.inputmethod.download.DownloadProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 网络插件查询及下载管理类
 */
final class NetPluginDownloaderImpl implements OnOperationResultListener, FinishCallback,
        InstallCallback, NetPluginDownloader {
    private Context context;
    /**
     * Download URL to PluginInstallCallback; created lazily by startDownload and read by
     * onFinished.
     */
    private TreeMap urlCallbacks;
    private PluginManager pluginManager;
    private DownloadProcessor downloadProcessor;
    /**
     * Request id (boxed long) to PluginListListener, for queries still waiting on onResult.
     */
    private TreeMap requestCallbacks;
    /**
     * Listener of the query currently inside getDownRes; it is non-null only during that call.
     */
    private PluginListListener pendingCallback;
    private OperationManager operationManager;

    public NetPluginDownloaderImpl(Context context, PluginManager pluginManager) {
        this.context = context;
        this.pluginManager = pluginManager;
        AppConfig2 appConfig2 = AppConfig2.getInstance();
        // Passes this object as the OnOperationResultListener, so query results arrive in
        // onResult.
        operationManager = OperationManagerFactory.obtain(context,
                appConfig2, appConfig2.getAppConfig(), this, true);
        requestCallbacks = new TreeMap();
    }

    @Override
    public final synchronized long fetchPluginsByIds(List ids, PluginListListener callback) {
        long requestId = -1;
        if (ids != null && !ids.isEmpty()) {
            // Joins the ids with a trailing comma, e.g. ["a", "b"] becomes "a,b,"; every element
            // must be a String or the cast throws ClassCastException.
            StringBuffer idBuffer = new StringBuffer();
            int number = ids.size();
            for (int i = 0; i < number; i++) {
                String item = (String) ids.get(i);
                idBuffer.append(item);
                idBuffer.append(",");
            }
            // Published around getDownRes so that a result delivered to onResult during that call,
            // before the id is stored in requestCallbacks, still finds this listener.
            pendingCallback = callback;
            requestId = operationManager.getDownRes(12, null, idBuffer.toString(), null, null, -1);
            pendingCallback = null;
            if (callback != null) {
                requestCallbacks.put(requestId, callback);
            }
        }
        return requestId;
    }

    @Override
    public final synchronized long fetchAllPlugins(PluginListListener callback) {
        pendingCallback = callback;
        // Same call as fetchPluginsByIds, but with "0" in the second argument and no id string.
        long requestId = operationManager.getDownRes(12, "0", null,
                null, null, -1);
        pendingCallback = null;
        if (callback != null) {
            requestCallbacks.put(requestId, callback);
        }
        return requestId;
    }

    @Override
    public final void cancelDownload() {
        // Only the processor from the latest startDownload is reachable, so only that download's
        // watch is cancelled.
        if (downloadProcessor != null) {
            DownloadProcessor processor = downloadProcessor;
            if (processor.notifier != null) {
                processor.notifier.cancelWatch();
            }
        }
    }

    @Override
    public final synchronized void cancelRequest(long requestId) {
        operationManager.cancel(requestId);
        requestCallbacks.remove(requestId);
    }

    @Override
    public final void onInstalled(long id, int installType, int result, String url, String path) {
        // Only result 0 broadcasts; any other result sends nothing.
        if (result == 0) {
            Intent intent = new Intent("com.iflytek.inputmethod.action.enable_plugin_start");
            intent.putExtra("install_result", result);
            intent.putExtra("install_type", installType);
            intent.putExtra("url", url);
            intent.putExtra("foreground", true);
            intent.putExtra("id", id);
            intent.putExtra("file_path", path);
            context.sendBroadcast(intent);
        }
    }

    @Override
    public final void startDownload(Context context, NetPluginSummary summary,
                                    SpeechDialogShower operationManager, PluginInstallCallback callback) {
        String url = summary.getDownloadUrl();
        if (urlCallbacks == null) {
            urlCallbacks = new TreeMap();
        }
        // A second download of the same URL replaces the earlier callback.
        urlCallbacks.put(url, callback);

        downloadProcessor = new DownloadProcessor(context, operationManager);
        downloadProcessor.callbackFlags = null;
        downloadProcessor.config = this;
        downloadProcessor.start(14, summary.getName(), summary.getDesc(), url, false);
    }

    @Override
    public final void onFinished(String downloadUrl, String savePath) {
        PluginInstallCallback callback = null;
        if (urlCallbacks != null && !urlCallbacks.isEmpty()) {
            // Null when no callback was registered for this URL; installPluginFile then runs with
            // a null callback.
            callback = (PluginInstallCallback) urlCallbacks.get(downloadUrl);
        }
        pluginManager.installPluginFile(savePath, callback);
    }


    @Override
    public final synchronized void onResult(int opType, OperationInfo operationInfo, long requestId, int result) {
        // Falls back to pendingCallback for a result that arrives while a fetch method is still
        // inside getDownRes.
        PluginListListener callback = (PluginListListener) requestCallbacks.get(requestId);
        if (callback == null) {
            callback = pendingCallback;
        }
        if (callback != null) {
            ArrayList list = null;
            if (operationInfo != null) {
                // operationInfo is assumed to be a NetPluginRes; any other type throws
                // ClassCastException.
                NetPluginRes resultInfo = (NetPluginRes) operationInfo;
                if (resultInfo.isSuccessful()) {
                    list = resultInfo.getNetPluginInfos();
                    int total = resultInfo.getTotal();
                    callback.onListLoaded(list);
                } else {
                    callback.onListFailed();
                }
            } else {
                callback.onListFailed();
            }
            // The entry is removed once its listener has been told.
            requestCallbacks.remove(requestId);
        }
    }

}
