package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    @Test
    public void theHandwritingPluginClickIsRememberedWhenTheSettingsAreReadAgain() {
        // FlyApp has built both stores; a tap on the handwriting plugin's menu entry records it
        PreferenceHelper.settingsStore.put("key_handwrite_plugin_click_showed", Boolean.valueOf(true), true);
        // the settings screen reads the stored settings in again when it opens
        PreferenceHelper.settingsStore.initSettings(PreferenceHelper.themeStore, false);
        // The value put before the re-read must survive it.
        assertEquals(Boolean.TRUE, PreferenceHelper.settingsStore.get("key_handwrite_plugin_click_showed"));
    }

    @Test
    public void anUpgradeCarriesTheOldSkinIdOver() {
        // an older version kept the skin in the shared preferences; the inner store has none yet
        PreferenceHelper.themeStore.put("skin_id", "skin_old");
        // FlyApp's first start of the new version, with the old preferences present
        PreferenceHelper.settingsStore.initSettings(PreferenceHelper.themeStore, true);
        assertEquals("skin_old", PreferenceHelper.settingsStore.get("skin_id"));
    }
}
