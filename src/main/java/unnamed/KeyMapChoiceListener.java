/*
 * Handles a pick in the dialog from showKeyMapDialog: it stores the chosen value under the
 * handwrite key-map setting and, the first time the value 3 is chosen, shows a one-off notice
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.iflytek.util.DialogBuilder;

final class KeyMapChoiceListener implements DialogInterface.OnClickListener {
    final InputMenuController menuController;
    final String[] keyValues;

    KeyMapChoiceListener(InputMenuController menuController, String[] keyValues) {
        this.menuController = menuController;
        this.keyValues = keyValues;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // which indexes keyValues, the same array the preselected index was matched against; each
        // entry must parse as an int.
        int keyMapping = Integer.parseInt(keyValues[which]);
        PreferenceHelper.themeStore.put("handwrite_setting_key_map_to_int", Integer.valueOf(keyMapping));
        dialog.dismiss();
        if (!(Boolean) PreferenceHelper.settingsStore
                .get("handwrite_setting_key_dialog")
                && ((Integer) PreferenceHelper.themeStore.get("handwrite_setting_key_map_to_int")).intValue() == 3) {
            // The flag is stored before the notice is shown, so later picks of 3 skip it.
            PreferenceHelper.settingsStore.put("handwrite_setting_key_dialog", Boolean.valueOf(true), true);
            AlertDialog dbuilder = (AlertDialog) DialogBuilder.createAlertDialog(menuController.context,
                    menuController.context.getString(ResourceIds.handwriteTitle),
                    menuController.context.getString(ResourceIds.handwriteMessage),
                    null, menuController.context.getString(ResourceIds.confirm));
            menuController.host.showDialogCancelable(dbuilder, false);
        }
    }
}
