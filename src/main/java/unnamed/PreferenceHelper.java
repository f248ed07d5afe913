/*
 * Static setters and getters over shared settings stores. The static fields must be assigned
 * before any call, and every method locks on the class.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.adapter.entity.data.SettingUnit;

public final class PreferenceHelper {
    public static Context appContext;
    public static SettingsStore themeStore;
    public static SettingsChangeListener settingsListener;
    public static SettingsManager settingsStore;

    public static synchronized int getNoticeState() {
        // Unboxes the stored value, so the setting must hold an Integer.
        return (Integer) settingsStore.getSetting("key_notice_state");
    }

    public static synchronized void setNoticeState(int value) {
        settingsStore.putSetting("key_notice_state", Integer.valueOf(value), SettingUnit.EffectiveType.WEAK);
    }

    public static synchronized void setThemeId(String id) {
        settingsStore.saveSetting("theme_id", id, true);
        // Theme and layout ids are written to both stores, while the inner theme info below goes
        // only to the settings manager.
        themeStore.putString("theme_id", id);
    }

    public static synchronized void setLayoutId(String id) {
        settingsStore.saveSetting("layout_id", id, true);
        themeStore.putString("layout_id", id);
    }

    public static synchronized void setUsedInnerThemeInfo(String id) {
        settingsStore.saveSetting("used_inner_theme_info", id, true);
    }
}
