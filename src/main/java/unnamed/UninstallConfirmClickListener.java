/*
 * Button handler from PiracyChecker.createDialog that asks the system to uninstall the app's own
 * package through PiracyChecker.uninstallPackage.
 */
package unnamed;

import android.content.DialogInterface;

final class UninstallConfirmClickListener implements DialogInterface.OnClickListener {
    final PiracyChecker owner;

    UninstallConfirmClickListener(PiracyChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PiracyChecker.uninstallPackage(owner.context, owner.context.getPackageName());
    }
}
