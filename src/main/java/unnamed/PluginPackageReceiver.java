/*
 * Watches package-added broadcasts. When the added package name equals the detail screen's plugin
 * id, it posts message 1 with that name in obj to the screen's handler. Package-removed broadcasts
 * lead to no action.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;

public final class PluginPackageReceiver extends BroadcastReceiver
{
    final PluginDetailActivity activity;

    public PluginPackageReceiver(PluginDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if("android.intent.action.PACKAGE_ADDED".equals(s))
        {
            // strip the "package:" prefix of the data uri
            String s1 = intent.getDataString().substring(8);
            if(s1.equals(PluginDetailActivity.getPluginId(activity)))
                PluginDetailActivity.getHandler(activity).obtainMessage(1, s1).sendToTarget();
        } else
        if("android.intent.action.PACKAGE_REMOVED".equals(s))
            s.equals("android.intent.action.PACKAGE_REMOVED");
    }
}
