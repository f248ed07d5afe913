/*
 * Closes the dialog on any button press; which is not checked, and the stored activity reference
 * is not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.plugin.PluginActivity;

public final class PluginDismissClickListener implements DialogInterface.OnClickListener {
    final PluginActivity activity;

    public PluginDismissClickListener(PluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
