package unnamed;

import android.content.DialogInterface;
import android.inputmethodservice.InputMethodService;
import android.view.inputmethod.InputMethodInfo;

import java.util.List;

/**
 * Switches to the input method picked in the chooser; the list order matches the labels shown.
 */
final class OwnerItemClickListener implements DialogInterface.OnClickListener {
    final InputMethodController owner;
    final List<InputMethodInfo> methods;

    OwnerItemClickListener(InputMethodController owner, List<InputMethodInfo> methods) {
        this.owner = owner;
        this.methods = methods;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Dismissed first, so the dialog closes even when no switch follows.
        dialogInterface.dismiss();
        InputMethodService service = owner.getInputMethodService();
        // which is the index of the tapped label; an out-of-range index or a missing service
        // switches nothing.
        if (service != null && which >= 0 && which < methods.size()) {
            service.switchInputMethod(methods.get(which).getId());
        }
    }
}
