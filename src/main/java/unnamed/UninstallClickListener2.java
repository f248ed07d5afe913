/*
 * Button handler from PiracyChecker.showDialog that starts uninstalling the app's own package,
 * whatever button index it receives.
 */
package unnamed;

import android.content.DialogInterface;

final class UninstallClickListener2 implements DialogInterface.OnClickListener {
    final PiracyChecker owner;

    UninstallClickListener2(PiracyChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        PiracyChecker.uninstallPackage(owner.context, owner.context.getPackageName());
    }
}
