/*
 * Hands the plugin service binder to a ColorPickerPreference through its static accessors when the
 * service connects, and clears it on disconnect.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.custompreference.ColorPickerPreference;

public final class ColorPickerConnection implements ServiceConnection {

    final ColorPickerPreference preference;

    private ColorPickerConnection(ColorPickerPreference colorPickerPreference) {
        this.preference = colorPickerPreference;
    }

    public ColorPickerConnection(ColorPickerPreference colorPickerPreference, byte b) {
        this(colorPickerPreference);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder is stored first and then read back. The ready callback only fires when a
        // non-null binder arrived, so the preference can count on a service being present there.
        ColorPickerPreference.setPluginService(this.preference, (PluginServiceBinder) iBinder);
        if (ColorPickerPreference.getPluginService(this.preference) != null) {
            ColorPickerPreference.onPluginServiceReady(this.preference);
        }
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        // Stores null, so the preference holds no binder after the service goes away.
        ColorPickerPreference.setPluginService(this.preference, null);
    }
}
