/*
 * Switches to the input method picked in a dialog list. On click it closes the dialog, fetches the
 * enabled input methods at that moment and passes the id at position which to
 * owner.service.switchInputMethod, so the dialog items must follow that list's order.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

final class EnabledInputMethodSwitchListener implements DialogInterface.OnClickListener {
    final InputMethodController owner;
    final InputMethodManager inputMethodManager;

    EnabledInputMethodSwitchListener(InputMethodController owner, InputMethodManager inputMethodManager) {
        this.owner = owner;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        List<InputMethodInfo> inputMethods = this.inputMethodManager.getEnabledInputMethodList();
        owner.service.switchInputMethod(inputMethods.get(which).getId());
    }
}
