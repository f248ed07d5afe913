/*
 * Cancel handler that tells the InputMethodController the editor changed, the same call
 * OwnerActionClickListener makes on a button click.
 */
package unnamed;

import android.content.DialogInterface;

final class OwnerCancelListener implements DialogInterface.OnCancelListener {
    final InputMethodController owner;

    OwnerCancelListener(InputMethodController owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        owner.onEditorChanged();
    }
}
