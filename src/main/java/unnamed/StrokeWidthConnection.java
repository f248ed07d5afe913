/*
 * Hands the plugin service binder to a StrokeWidthPreference through its static accessors when the
 * service connects, and clears it on disconnect.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.custompreference.StrokeWidthPreference;

public final class StrokeWidthConnection implements ServiceConnection {

    final StrokeWidthPreference preference;

    private StrokeWidthConnection(StrokeWidthPreference strokeWidthPreference) {
        this.preference = strokeWidthPreference;
    }

    public StrokeWidthConnection(StrokeWidthPreference strokeWidthPreference, byte b) {
        this(strokeWidthPreference);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is stored and then read back, so onPluginServiceReady only runs when a
        // non-null binder arrived.
        StrokeWidthPreference.setPluginService(this.preference, (PluginServiceBinder) iBinder);
        if (StrokeWidthPreference.getPluginService(this.preference) != null) {
            StrokeWidthPreference.onPluginServiceReady(this.preference);
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        // Stores null, so the preference holds no binder once the service is gone.
        StrokeWidthPreference.setPluginService(this.preference, null);
    }
}
