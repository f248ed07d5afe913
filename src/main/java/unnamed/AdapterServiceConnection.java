/*
 * Receives the adapter service binding for a PinyinCloudPreference page and stores the returned
 * binder on that page, where ResultHandler later reads it to check readiness.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.util.DebugLog;

final class AdapterServiceConnection implements ServiceConnection {

    final PinyinCloudPreference page;

    private AdapterServiceConnection(PinyinCloudPreference pinyinCloudPreference) {
        this.page = pinyinCloudPreference;
    }

    /**
     * The byte parameter only selects this package-visible constructor, and its value is ignored.
     */
    AdapterServiceConnection(PinyinCloudPreference pinyinCloudPreference, byte b) {
        this(pinyinCloudPreference);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast expects the bound service to return an ImeAdapterBinder; any other binder type
        // throws ClassCastException here.
        this.page.adapterService = (ImeAdapterBinder) iBinder;
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        // Disconnection only logs, and the page keeps its last binder reference.
        if (DebugLog.isDebugLogging()) {
            DebugLog.i(PinyinCloudPreference.logTag, "AdapterService Disconnected");
        }
    }
}
