/*
 * Runs when the plugin detail dialog is cancelled rather than clicked, and asks the detail screen
 * to remove its plugin. This is the same call PluginDetailClickListener makes on a button press.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;

public final class PluginDetailCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final PluginDetailActivity activity;

    public PluginDetailCancelListener(PluginDetailActivity pluginDetailActivity)
    {
        activity = pluginDetailActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        PluginDetailActivity.removePluginFromActivity(activity);
    }
}
