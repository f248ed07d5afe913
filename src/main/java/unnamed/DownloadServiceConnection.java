/*
 * Tracks the binding to a plugin service. On connect the IBinder is cast to PluginServiceBinder
 * and stored as the service's module provider; on disconnect the provider is reset to null so it
 * is not used after the binding drops.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.download.DownloadHandlerService;

public final class DownloadServiceConnection implements ServiceConnection {
    final DownloadHandlerService service;

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    public DownloadServiceConnection(DownloadHandlerService downloadHandlerService, byte b) {
        this(downloadHandlerService);
    }

    private DownloadServiceConnection(DownloadHandlerService downloadHandlerService) {
        this.service = downloadHandlerService;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        DownloadHandlerService.setModuleProvider(this.service, (PluginServiceBinder) iBinder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        DownloadHandlerService.setModuleProvider(this.service, (PluginServiceBinder) null);
    }
}
