/*
 * When PiracyChecker's dialog is cancelled, tells the host that the editor changed; host must be
 * set.
 */
package unnamed;

import android.content.DialogInterface;

final class HostCancelListener implements DialogInterface.OnCancelListener {
    final PiracyChecker owner;

    HostCancelListener(PiracyChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.host.onEditorChanged();
    }
}
