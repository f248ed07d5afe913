package com.iflytek.inputmethod.setting.about;

import static org.junit.Assert.assertTrue;

import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class AboutSettingsActivityTest {

    @Test
    public void showsVersionPreferenceFromXml() {
        // create() alone is enough: the preferences are looked up right after onCreate.
        AboutSettingsActivity activity = Robolectric.buildActivity(AboutSettingsActivity.class).create().get();

        Preference version = activity.findPreference(activity.getString(ResourceIds.aboutVersionKey));
        // Prefix match, so any text after the summary string does not matter.
        assertTrue(version.getSummary().toString().startsWith(activity.getString(ResourceIds.aboutVersionSummary)));
    }
}
