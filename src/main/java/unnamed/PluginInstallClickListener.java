/*
 * Dialog click handler that passes its stored plugin summary to PluginActivity.handlePluginAction,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.inputmethod.setting.plugin.PluginActivity;

public final class PluginInstallClickListener implements DialogInterface.OnClickListener {
    final PluginActivity activity;
    final BasePluginSummary summary;

    public PluginInstallClickListener(PluginActivity activity, BasePluginSummary summary) {
        this.activity = activity;
        this.summary = summary;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PluginActivity.handlePluginAction(activity, summary);
    }
}
