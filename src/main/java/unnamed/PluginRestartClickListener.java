/*
 * Dialog button handler that disables the detail screen's plugin through the plugin manager,
 * finishes the screen, then kills the app's own process, whichever button was pressed. The disable
 * and finish calls must come first because nothing runs after killProcess.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Process;

import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;

public final class PluginRestartClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PluginDetailActivity activity;

    public PluginRestartClickListener(PluginDetailActivity pluginDetailActivity)
    {
        activity = pluginDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        PluginDetailActivity.getPluginManagerProvider(activity).getPluginManager().disablePlugin(PluginDetailActivity.getSummary(activity).getId());
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
