/*
 * Keeps the plugin activity's service binder in step with the binding. On connect, the binder is
 * stored and the plugin data is loaded; on disconnect, the reference is set to null so the
 * activity no longer holds a service that has gone away.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.plugin.PluginActivity;

public final class PluginServiceConnection implements ServiceConnection {
    final PluginActivity activity;

    private PluginServiceConnection(PluginActivity activity) {
        this.activity = activity;
    }

    public PluginServiceConnection(PluginActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        PluginActivity.setPluginService(activity, (PluginServiceBinder) service);
        // The binder is stored before the plugin data is requested through it.
        PluginActivity.loadPluginData(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        PluginActivity.setPluginService(activity, null);
    }
}
