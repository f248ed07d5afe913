/*
 * Dismisses the uninstall confirmation dialog when it is cancelled, for example with the back key,
 * so nothing is deleted.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class CancelListener2 implements OnCancelListener {
    final UninstallClickListener parent;

    CancelListener2(UninstallClickListener adapter) {
        this.parent = adapter;
    }

    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
