/*
 * Dialog button listener whose click only dismisses the dialog that raised it.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    final PluginSpeechActivity activity;
    
    public DismissDialogListener(PluginSpeechActivity activity) {
         this.activity = activity;
    }
    
    /**
     * The which argument is not checked, so positive, negative and neutral buttons all behave
     * alike.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
     }
}
