package com.iflytek.inputmethod.setting.custompreference;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import unnamed.PreviewClickListener;
import unnamed.PreviewValueListener;

/**
 * A list preference whose dialog keeps open while an entry is tapped, so the entry can be
 * previewed (the value listener hears each tap); the value is kept only on OK.
 */
public class PreviewListPreference extends ListPreference {

    private int selectedIndex = -1;

    private PreviewValueListener valueListener;

    public PreviewListPreference(Context context) {
        super(context);
    }

    public PreviewListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setPreviewValueListener(PreviewValueListener listener) {
        valueListener = listener;
    }

    public static PreviewValueListener getValueListener(PreviewListPreference preference) {
        return preference.valueListener;
    }

    public static void setSelectedIndex(PreviewListPreference preference, int index) {
        preference.selectedIndex = index;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // This is -1 when the value matches no entry, so no item starts checked and OK changes
        // nothing unless an item is tapped.
        selectedIndex = findIndexOfValue(getValue());
        builder.setSingleChoiceItems(getEntries(), selectedIndex, new PreviewClickListener(this));
        // An OK button is needed because a tap no longer closes the dialog; this preference
        // listens to it.
        builder.setPositiveButton(getPositiveButtonText(), this);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        CharSequence[] entryValues = getEntryValues();
        // Cancel, no selection or no entry values keep the old value, so a previewed tap is not
        // stored.
        if (positiveResult && selectedIndex >= 0 && entryValues != null) {
            String value = entryValues[selectedIndex].toString();
            // A change listener can refuse the value; then nothing is stored.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }
}
