package com.iflytek.inputmethod.setting.custompreference;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

import unnamed.RadioGroupClickListener;

/**
 * A category whose children are radio items: clicking one checks it and clears the others.
 */
public class RadioGroupPreference extends PreferenceCategory {

    /**
     * Only RadioPreference children are accepted: returning false makes the category refuse any
     * other preference, so addPreference adds nothing for it.
     */
    public RadioGroupPreference(Context context) {
        super(context);
    }

    public RadioGroupPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The group's own change listener, told by nobody but kept for the click handler.
     */
    public static Preference.OnPreferenceChangeListener getGroupListener(RadioGroupPreference group) {
        return group.getOnPreferenceChangeListener();
    }

    @Override
    protected boolean onPrepareAddPreference(Preference preference) {
        if (!(preference instanceof RadioPreference)) {
            return false;
        }
        // Each accepted item gets a click listener bound to this group, which replaces any click
        // listener the item already had.
        preference.setOnPreferenceClickListener(new RadioGroupClickListener(this));
        return super.onPrepareAddPreference(preference);
    }

    /**
     * One radio item of the group; its checked state is stored under its own key.
     */
    public static class RadioPreference extends CheckBoxPreference {

        public RadioPreference(Context context) {
            super(context);
        }

        public RadioPreference(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Checks or clears the item without calling its change listener.
         */
        public final void setRadioChecked(boolean checked) {
            setChecked(checked);
        }

        /** Reports the click to the item's change listener. */
        public void onRadioClicked() {
            // Passes the state as it is at the time of the call; this method does not toggle it.
            callChangeListener(Boolean.valueOf(isChecked()));
        }
    }
}
