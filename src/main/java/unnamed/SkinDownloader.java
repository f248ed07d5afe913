/*
 * Starts skin list requests and skin package downloads and relays their results. Id-based requests
 * go through an OperationManager obtained lazily from a BlcController. Their results come back
 * through onResult, which hands the skin items to the registered SkinListResultListener unless
 * cancelOperation has been called since the last request. URL downloads go through a
 * DownloadProcessor after an SD card and network check, and onInstalled broadcasts the install
 * outcome as an enable-skin intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.iflytek.business.operation.BlcController;
import com.iflytek.business.operation.entity.NetworkClassSkin;
import com.iflytek.business.operation.entity.NetworkSkin;
import com.iflytek.business.operation.impl.OperationManager;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

public class SkinDownloader implements OnOperationResultListener, InstallCallback {
    private static final String TAG = SkinDownloader.class.getSimpleName();
    private Context context;
    private BlcController blcController;
    private OperationManager operationManager;
    private DownloadProcessor downloadProcessor;
    private SkinListResultListener listener;
    /**
     * Set by cancelOperation and cleared at the start of each id-based request; while it is set,
     * onResult drops every result.
     */
    private volatile boolean cancelled;
    
    public SkinDownloader(Context context) {
        this.context = context;
    }
    
    /**
     * The listener can also be supplied or replaced later through setListener.
     */
    public SkinDownloader(Context context, SkinListResultListener listener) {
        this.context = context;
        this.listener = listener;
    }
    
    /**
     * Requests the skins of a class and returns the operation id that cancelOperation accepts. The
     * controller and manager are created on first use and then reused; the manager is obtained
     * with true here and false in downloadSkinById, and whichever method runs first fixes that
     * argument for both.
     */
    public final long downloadClassSkin(long skinId, long classId) {
        cancelled = false;
        if (blcController == null) {
            ImeEnvironment env = ImeEnvironment.getInstance();
            blcController = BlcController.newInstance(context, env, env.getAppConfig());
        }
        if (operationManager == null) {
            operationManager = blcController.obtain(this, true);
        }
        return operationManager.getDownRes(7, String.valueOf(skinId), null, String.valueOf(classId), null, -1);
    }
    
    /**
     * Checks SD card and network, then starts a URL download; returns an error message for the
     * caller to show, or null when a download was started or nothing was done.
     */
    public final String downloadSkin(SpeechDialogShower dialogShower, NetSkinData data) {
        boolean dialogShowing = false;
        String message = null;
        String url = data.getDownUrl();
        if (DebugLog.isDebugLogging()) {
            DebugLog.i(TAG, "url: " + url);
        }
        
        // Status 900 maps to the SD card tip and 801801 to the network tip; any other status goes
        // on to the download.
        switch (DownloadManager.getInstance().checkSdAndNet(context)) {
            case 900:
                message = this.context.getString(ResourceIds.sdcardErrorTip);
                break;
            case 801801:
                message = this.context.getString(ResourceIds.networkErrorTip);
                break;
            default:
                try {
                    // A null URL starts nothing and the method still returns null.
                    if (url != null) {
                        this.downloadProcessor = new DownloadProcessor(this.context, dialogShower);
                        DownloadProcessor processor = this.downloadProcessor;
                        processor.callbackFlags = null;
                        // This object is handed to the processor as its config; it implements
                        // InstallCallback.
                        processor.config = this;
                        DownloadProcessor processor2 = this.downloadProcessor;
                        // If the newly built processor already shows a dialog, no download is
                        // started.
                        if (processor2.dialog != null ? processor2.dialog.isShowing() : dialogShowing) {
                            break;
                        }
                        String skinName = data.getSkinName();
                        // Online skins are started with type 7 and others with 9; a missing skin
                        // name falls back to the default name string.
                        this.downloadProcessor.start(data.isOnline() ? 7 : 9, skinName == null ? this.context.getString(ResourceIds.defaultSkinName) : skinName, null, url, false);
                    }
                } catch (Exception e) {
                    // Any exception is printed and swallowed, so the caller still gets a null
                    // message.
                    e.printStackTrace();
                    break;
                }
                break;
        }
        return message;
    }
    
    /**
     * Only stops the watch on the current processor's notifier; does nothing before a URL download
     * has been set up.
     */
    public final void cancelDownload() {
        if (downloadProcessor != null) {
            DownloadProcessor processor = this.downloadProcessor;
            if (processor.notifier != null) {
                processor.notifier.cancelWatch();
            }
        }
    }
    
    /**
     * The flag is set before cancelling, so a result already on its way is dropped in onResult.
     */
    public final void cancelOperation(long operId) {
        cancelled = true;
        if (operationManager != null) {
            operationManager.cancel(operId);
        }
    }
    
    @Override
    public final void onInstalled(long operId, int result, int reason, String s, String fileName) {
        // The reason argument is sent as install_result and the result argument as install_type,
        // together with the url, file path and a foreground flag.
        Intent enableIntent = new Intent("com.iflytek.inputmethod.action.enable_skin_start");
        enableIntent.putExtra("install_result", reason);
        enableIntent.putExtra("install_type", result);
        enableIntent.putExtra("url", s);
        enableIntent.putExtra("foreground", true);
        enableIntent.putExtra("file_path", fileName);
        context.sendBroadcast(enableIntent);
    }
    
    public final void setListener(SkinListResultListener listener) {
        this.listener = listener;
    }
    
    /**
     * Requests a single skin by id, creating or reusing the controller and manager as
     * downloadClassSkin does; returns the operation id for cancelOperation.
     */
    public final long downloadSkinById(long skinId) {
        cancelled = false;
        if (blcController == null) {
            ImeEnvironment env = ImeEnvironment.getInstance();
            blcController = BlcController.newInstance(context, env, env.getAppConfig());
        }
        if (operationManager == null) {
            operationManager = blcController.obtain(this, false);
        }
        return operationManager.getDownRes(6, String.valueOf(skinId), null, null, null, -1);
    }
    
    @Override
    public void onResult(int requestId, OperationInfo operationInfo, long operId, int type) {
        // Result types 29, 30 and 32 each deliver a theme item list and a total: 29 from a
        // NetworkClassSkin, the other two from a NetworkSkin.
        ArrayList items = null;
        int total = 0;
        if (!cancelled) {
            switch (type) {
                case 29:
                    NetworkClassSkin classSkin = (NetworkClassSkin) operationInfo;
                    // A null result still reaches the listener, with null items and a total of 0.
                    if (classSkin != null) {
                        items = classSkin.getClassThemeItems();
                        total = classSkin.getTotal();
                    }
                    if (listener != null) {
                        listener.onListLoaded(requestId, operId, type, items, total);
                        return;
                    }
                    return;
                case 30:
                    NetworkSkin networkSkin = (NetworkSkin) operationInfo;
                    if (networkSkin != null) {
                        items = networkSkin.getThemeItems();
                        total = networkSkin.getTotal();
                    }
                    if (listener != null) {
                        listener.onListLoaded(requestId, operId, type, items, total);
                        return;
                    }
                    return;
                case 32:
                    NetworkSkin skin = (NetworkSkin) operationInfo;
                    if (skin != null) {
                        items = skin.getThemeItems();
                        total = skin.getTotal();
                    }
                    if (listener != null) {
                        listener.onListLoaded(requestId, operId, type, items, total);
                        return;
                    }
                    return;
                // Other types, and any result after cancellation, produce no callback.
                default:
            }
        }
    }
}
