/*
 * Broadcast receiver for the plugin detail screen that reacts to install results and enable-start
 * notices. An install-complete broadcast of install type 14 is handled when it names no plugin or
 * this screen's plugin. For such a broadcast, result 0 sets state 1 and redraws, result -2 posts
 * message 2, and any other result shows an install-failed toast. An enable-start broadcast with
 * result 0 posts message 0 to the screen's handler.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;
import com.iflytek.util.DisplayUtils;

public final class PluginInstallReceiver extends BroadcastReceiver
{
    final PluginDetailActivity activity;

    public PluginInstallReceiver(PluginDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if("com.iflytek.inputmethod.action.install_complete".equals(s))
        {
            // A missing install type reads as 0, so such broadcasts are ignored along with every
            // type other than 14.
            if(intent.getIntExtra("install_type", 0) != 14)
                return;
            int resultCode = intent.getIntExtra("install_result", 0);
            String pluginId = null;
            if(intent.hasExtra("plugin_id"))
                pluginId = intent.getStringExtra("plugin_id");
            // A broadcast without a plugin id extra is treated as being about this screen's
            // plugin.
            if(pluginId == null || pluginId.equals(PluginDetailActivity.getPluginId(activity)))
            {
                if(resultCode == 0)
                {
                    PluginDetailActivity.setState(activity, 1);
                    PluginDetailActivity.applyStateView(activity, PluginDetailActivity.getState(activity));
                } else
                if(resultCode == -2)
                {
                    // Result -2 goes to the handler as message 2 instead of showing the failure
                    // toast.
                    PluginDetailActivity.getHandler(activity).sendEmptyMessage(2);
                } else
                {
                    PluginDetailActivity.setToast(activity, DisplayUtils.showToastTip(activity, PluginDetailActivity.getToast(activity), ResourceIds.plugin_install_failed));
                    return;
                }
            }
        } else
        if("com.iflytek.inputmethod.action.enable_plugin_start".equals(s) && intent.getIntExtra("install_result", 0) == 0)
            PluginDetailActivity.getHandler(activity).sendEmptyMessage(0);
    }
}
