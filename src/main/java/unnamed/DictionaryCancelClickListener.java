/*
 * Dialog click handler that calls exportUserDict(false) on the activity when the positive button
 * (which == -1, BUTTON_POSITIVE) is pressed; other buttons do nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.lexicon.view.DictionarySettingsActivity;

public final class DictionaryCancelClickListener implements DialogInterface.OnClickListener {
    final DictionarySettingsActivity activity;

    public DictionaryCancelClickListener(DictionarySettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == -1) {
            activity.exportUserDict(false);
        }
    }
}
