/*
 * Closes the dialog whenever it is cancelled; the stored activity reference is not read.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.plugin.PluginActivity;

public final class PluginDismissCancelListener implements DialogInterface.OnCancelListener {
    final PluginActivity activity;

    public PluginDismissCancelListener(PluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
