/*
 * Connects the plugin detail screen to the plugin service. On connect, the binder is cast to
 * PluginServiceBinder, stored as the screen's plugin manager provider, and the state is refreshed.
 * On disconnect, the provider is cleared, a toast reports the lost service and the screen is
 * closed. The cast holds only for a binder from the same process, since a remote service hands
 * back a proxy.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;
import com.iflytek.util.DisplayUtils;

public final class PluginServiceConnection2
    implements ServiceConnection
{

    final PluginDetailActivity activity;

    private PluginServiceConnection2(PluginDetailActivity pluginDetailActivity)
    {
        activity = pluginDetailActivity;
    }

    /**
     * The byte argument is ignored; this public constructor just delegates to the private one.
     */
    public PluginServiceConnection2(PluginDetailActivity pluginDetailActivity, byte byte0)
    {
        this(pluginDetailActivity);
    }

    @Override
    public final void onServiceConnected(ComponentName componentname, IBinder ibinder)
    {
        PluginDetailActivity.setPluginManagerProvider(activity, (PluginServiceBinder)ibinder);
        activity.refreshState();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentname)
    {
        PluginDetailActivity.setPluginManagerProvider(activity, null);
        PluginDetailActivity.setToast(activity, DisplayUtils.showToastTip(activity, PluginDetailActivity.getToast(activity), ResourceIds.plugin_service_disconnected));
        PluginDetailActivity.closeActivity(activity);
    }
}
