/*
 * Connects the default plugin screen to the plugin service. Once bound, the binder is stored as
 * the activity's plugin manager and the plugin view is built. When the service drops, the binder
 * is cleared and a tip toast is shown, then kept on the activity for later tips. The activity is
 * then finished.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.plugin.PluginDefaultActivity;
import com.iflytek.util.DisplayUtils;

public final class PluginDefaultServiceConnection implements ServiceConnection {
    final PluginDefaultActivity activity;

    private PluginDefaultServiceConnection(PluginDefaultActivity activity) {
        this.activity = activity;
    }

    public PluginDefaultServiceConnection(PluginDefaultActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The provider must be set before loadPluginView runs, since the view is built right after
        // the binder arrives.
        PluginDefaultActivity.setPluginManagerProvider(activity, (PluginServiceBinder) service);
        PluginDefaultActivity.loadPluginView(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        PluginDefaultActivity.setPluginManagerProvider(activity, (PluginServiceBinder) null);
        PluginDefaultActivity.setToast(activity, DisplayUtils.showToastTip(activity, PluginDefaultActivity.getToast(activity), ResourceIds.serviceDisconnectedTip));
        PluginDefaultActivity.finishActivity(activity);
    }
}
