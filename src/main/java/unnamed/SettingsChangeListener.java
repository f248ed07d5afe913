/*
 * A change to any shared preference key stamps the current time in milliseconds under
 * settings_update_key.
 */
package unnamed;

import android.content.SharedPreferences;

public final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        PreferenceHelper.settingsStore.saveSetting("settings_update_key", Long.valueOf(System.currentTimeMillis()), true);
    }
}
