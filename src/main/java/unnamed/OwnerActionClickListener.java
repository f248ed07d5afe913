/*
 * Dialog button handler that tells the InputMethodController the editor changed, whatever button
 * index it receives.
 */
package unnamed;

import android.content.DialogInterface;

final class OwnerActionClickListener implements DialogInterface.OnClickListener {
    final InputMethodController owner;

    OwnerActionClickListener(InputMethodController owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.onEditorChanged();
    }
}
