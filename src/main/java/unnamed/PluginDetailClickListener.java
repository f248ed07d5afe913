/*
 * Dialog button handler that asks the plugin detail screen to remove its plugin, whichever button
 * was pressed. PluginDetailCancelListener makes the same call when the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;

public final class PluginDetailClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PluginDetailActivity activity;

    public PluginDetailClickListener(PluginDetailActivity pluginDetailActivity)
    {
        activity = pluginDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        PluginDetailActivity.removePluginFromActivity(activity);
    }
}
