/*
 * Flags a back-key press (keyCode 4, KEYCODE_BACK) on the view so DownloadAppCancelListener can
 * tell a back-key cancel from others. Returning false leaves the key to the dialog's normal
 * handling.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.iflytek.inputmethod.setting.more.MoreSettingView;

public final class MoreSettingKeyListener implements DialogInterface.OnKeyListener {
    final MoreSettingView view;

    public MoreSettingKeyListener(MoreSettingView view) {
        this.view = view;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            MoreSettingView.setBackKeyPressed(view, true);
        }
        return false;
    }
}
