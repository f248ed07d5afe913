/*
 * Dialog button listener that forwards any click to the static settings reset on the activity it
 * was built with.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.xiaomi.SettingsActivity;

public final class SettingsClickListener implements DialogInterface.OnClickListener {

    final SettingsActivity settingsActivity;

    public SettingsClickListener(SettingsActivity settingsactivity)
    {
        settingsActivity = settingsactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Neither the dialog nor the button index is checked, so every button the listener is
        // attached to triggers the reset.
        SettingsActivity.resetSettings(settingsActivity);
    }
}
