/*
 * Positive-button handler that has DictionarySettingsActivity show the result of deleting contact
 * words.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.lexicon.view.DictionarySettingsActivity;

public final class ClearDictionaryConfirmListener implements DialogInterface.OnClickListener {
    final DictionarySettingsActivity activity;

    public ClearDictionaryConfirmListener(DictionarySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int buttonIndex) {
        // Negative or neutral buttons leave everything unchanged.
        if (buttonIndex == DialogInterface.BUTTON_POSITIVE) {
            DictionarySettingsActivity.showContactsDeleteResult(activity);
        }
    }
}
