/*
 * Gives a RadioGroupPreference single-choice behavior: clicking one child radio checks it and
 * unchecks every sibling, then lets the clicked radio react.
 */
package unnamed;

import android.preference.Preference;

import com.iflytek.inputmethod.setting.custompreference.RadioGroupPreference;

public final class RadioGroupClickListener implements Preference.OnPreferenceClickListener {

    final RadioGroupPreference group;

    public RadioGroupClickListener(RadioGroupPreference radioGroupPreference) {
        this.group = radioGroupPreference;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        // Every child is cast to RadioPreference, so the group must hold only radio children.
        // Example: with three radios and the second clicked, the states end as unchecked, checked,
        // unchecked.
        int preferenceCount = this.group.getPreferenceCount();
        for (int i = 0; i < preferenceCount; i++) {
            RadioGroupPreference.RadioPreference radioPreference = (RadioGroupPreference.RadioPreference) this.group.getPreference(i);
            if (preference == radioPreference) {
                radioPreference.setRadioChecked(true);
            } else {
                radioPreference.setRadioChecked(false);
            }
        }
        ((RadioGroupPreference.RadioPreference) preference).onRadioClicked();
        if (RadioGroupPreference.getGroupListener(this.group) != null) {
            RadioGroupPreference.getGroupListener(this.group);
            RadioGroupPreference radioGroupPreference = this.group;
        }
        // Returning true marks the click as handled.
        return true;
    }
}
