/*
 * Handles the buttons of the decision dialog that showMenu builds for state -1303. On the positive
 * button it opens the key-map choice dialog, unless the keyboard manager reports caps lock.
 */
package unnamed;

import android.content.DialogInterface;

final class DecisionDialogListener implements DialogInterface.OnClickListener {
    final InputMenuController menuController;

    DecisionDialogListener(InputMenuController menuController) {
        this.menuController = menuController;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The negative button, or any other button, returns before the host is touched.
        if (which != DialogInterface.BUTTON_POSITIVE)
            return;
        menuController.host.isSpeechRunning();

        if (menuController.keyboardManager.isCapsLocked()) {
            menuController.host.isInputViewShown();
        } else {
            InputMenuController.showKeyMapDialog(menuController);
        }
    }
}
