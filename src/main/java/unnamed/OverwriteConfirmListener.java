/*
 * Handles confirmation to overwrite an existing export file.
 */
package unnamed;

import android.content.DialogInterface;

final class OverwriteConfirmListener implements DialogInterface.OnClickListener {
    final UserDictManager owner;

    OverwriteConfirmListener(UserDictManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Passing false skips the existing-file check, so exportUserWords writes over the file
            // instead of asking again.
            owner.exportUserWords(false);
        }
    }
}
