/*
 * Closes the uninstall dialog when its negative button is pressed.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class NegativeClickListener implements OnClickListener {
    final UninstallClickListener parent;

    NegativeClickListener(UninstallClickListener parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // -2 is DialogInterface.BUTTON_NEGATIVE; for any other value this listener does nothing.
        if (-2 == which) {
            dialog.dismiss();
        }
    }
}
