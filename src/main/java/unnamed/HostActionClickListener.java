/*
 * Dialog button handler for PiracyChecker that clears the host's input state, and does nothing
 * when the checker was built without a host.
 */
package unnamed;

import android.content.DialogInterface;

final class HostActionClickListener implements DialogInterface.OnClickListener {
    final PiracyChecker owner;

    HostActionClickListener(PiracyChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface,
                              int i) {
        if (this.owner.host != null) {
            this.owner.host.clearInputState();
        }
    }
}
