/*
 * Builds the about settings screen from a preference resource and sets the version entry's summary
 * to a label followed by the application's configured version.
 */
package com.iflytek.inputmethod.setting.about;

import android.os.Bundle;
import android.preference.Preference;

import com.iflytek.inputmethod.miui.MiuiPreferenceActivity;

import unnamed.DimenIds;
import unnamed.ImeEnvironment;
import unnamed.ResourceIds;

public class AboutSettingsActivity extends MiuiPreferenceActivity {
    private Preference versionPreference;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(DimenIds.aboutSettings);
        // The preference resource must define an entry with this key; otherwise findPreference
        // returns null and the next line throws.
        versionPreference = findPreference(getString(ResourceIds.aboutVersionKey));
        versionPreference.setSummary(getString(ResourceIds.aboutVersionSummary)
                + ImeEnvironment.getInstance().getAppConfig().getVersion());
    }
}
