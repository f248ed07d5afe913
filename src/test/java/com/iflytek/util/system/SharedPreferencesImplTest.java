package com.iflytek.util.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.SettingsStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferencesImplTest {

    @Test
    public void aSettingSavedByTheStoreIsReadBackFromItsFile() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsStore store = SettingsStore.getInstance(context, new SharedPreferencesImpl(context, "preferences.xml"));
        store.loadDefaults(false);

        store.setSetting("setting_key_press_sound", Integer.valueOf(3));
        store.setSetting("key_fonts_name", "serif");

        assertTrue(SharedPreferencesImpl.getSharedPrefsFile(context, "preferences.xml").exists());
        // A second instance on the same file name must find the values, so the store has to write
        // them to the file, not only hold them in memory.
        SharedPreferencesImpl reread = new SharedPreferencesImpl(context, "preferences.xml");
        // The defaults -1 and null differ from the saved values, so a missing key fails.
        assertEquals(3, reread.getInt("setting_key_press_sound", -1));
        assertEquals("serif", reread.getString("key_fonts_name", null));
    }
}
