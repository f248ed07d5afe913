/*
 * Switches to an input method chosen from a dialog. which indexes the list given at construction,
 * and that element's id goes to owner.service.switchInputMethod after the dialog is dismissed.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodInfo;

import java.util.List;

final class SwitchInputMethodListener implements DialogInterface.OnClickListener {
    final InputMethodController owner;
    final List inputMethods;

    SwitchInputMethodListener(InputMethodController owner, List inputMethods) {
        this.owner = owner;
        this.inputMethods = inputMethods;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        owner.service.switchInputMethod(((InputMethodInfo) this.inputMethods.get(which)).getId());
    }
}
