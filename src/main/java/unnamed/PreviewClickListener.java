/*
 * Dialog click listener for PreviewListPreference. It records the clicked index on the preference
 * and reports the matching entry value to the preference's value listener.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.custompreference.PreviewListPreference;

public final class PreviewClickListener implements DialogInterface.OnClickListener {

    final PreviewListPreference preference;

    public PreviewClickListener(PreviewListPreference previewListPreference) {
        this.preference = previewListPreference;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The index is stored before any checks, so it is saved even when no listener is notified.
        PreviewListPreference.setSelectedIndex(this.preference, i);
        CharSequence[] entryValues = this.preference.getEntryValues();
        // A negative index, a missing listener or missing entry values skip the notice. An index
        // past the end of entryValues would throw.
        if (PreviewListPreference.getValueListener(this.preference) == null || entryValues == null || i < 0) {
            return;
        }
        PreviewListPreference.getValueListener(this.preference).onValueSelected(this.preference, entryValues[i].toString());
    }
}
