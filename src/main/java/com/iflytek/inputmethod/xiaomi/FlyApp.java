/*
 * Application-specific startup run from the base class's onCreate: it resets the platform flags,
 * wires the shared preference stores and listeners, configures the input environment and skin
 * manager, migrates settings left by older versions, and queues theme, skin and expression loading
 * on background threads. Order matters: the theme store must exist before the settings manager
 * initializes from it, the temporary change listener must be registered before defaults load so it
 * can tell whether a save is needed, and the version checks read the store after initialization.
 */
package com.iflytek.inputmethod.xiaomi;

import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.system.PrefChangeDuringInitListener;
import com.iflytek.util.system.SharedPreferencesImpl;

import unnamed.DimenIds;
import unnamed.ExpressionLoadTask;
import unnamed.ExpressionLoader2;
import unnamed.ImeEnvironment;
import unnamed.MenuManager;
import unnamed.PreferenceHelper;
import unnamed.SettingsChangeListener;
import unnamed.SettingsManager;
import unnamed.SettingsStore;
import unnamed.SettingActivityFinder;
import unnamed.SettingClassFinderHolder;
import unnamed.SkinManager2;
import unnamed.ThemeCache;
import unnamed.UpdateHandler;

public class FlyApp extends FlyAppBase {
    @Override
    protected final void initApp() {
        AppPlatform.reset();
        AppPlatform.init(this);
        // Activities outside the input method (install, settings) look up setting screens too.
        SettingClassFinderHolder.settingClassFinder = new SettingActivityFinder();

        PreferenceHelper.appContext = this;

        // Taken before the store below is created, so it shows whether the settings file existed
        // at the start of this run; passed to initSettings.
        boolean isExisted = SharedPreferencesImpl.getSharedPrefsFile(this, "preferences.xml").exists();

        PreferenceHelper.themeStore = SettingsStore.getInstance(this, new SharedPreferencesImpl(this, "preferences.xml"));

        // Watches only while defaults load and settings initialize, so a single save afterwards
        // covers any changes made in that window.
        PrefChangeDuringInitListener localPrefChangeListener = new PrefChangeDuringInitListener();
        PreferenceHelper.themeStore.registerOnSharedPreferenceChangeListener(localPrefChangeListener);
        PreferenceHelper.themeStore.loadDefaults(false);

        SettingsManager settingsManager = SettingsManager.getInstance(this, new SharedPreferencesImpl(this, "inner_preferences.xml"));
        PreferenceHelper.settingsStore = settingsManager;
        settingsManager.initSettings(PreferenceHelper.themeStore, isExisted);

        // Saves only when loading defaults or initializing settings changed a value.
        if (localPrefChangeListener.isChanged()) {
            PreferenceHelper.themeStore.save();
        }

        PreferenceHelper.themeStore.unregisterOnSharedPreferenceChangeListener(localPrefChangeListener);

        SettingsChangeListener settingsChangeListener = new SettingsChangeListener();
        PreferenceHelper.settingsListener = settingsChangeListener;

        // Registered after the temporary listener is removed, so it receives only changes made
        // after startup.
        PreferenceHelper.themeStore.registerOnSharedPreferenceChangeListener(settingsChangeListener);

        ImeEnvironment imeEnv = ImeEnvironment.getInstance();
        imeEnv.setSessionKey(imeEnv.getChannelId(this, DimenIds.channelId));
        imeEnv.onConfigurationChanged(getResources().getConfiguration(), this);
        imeEnv.setListener(new UpdateHandler(this, imeEnv.getAppConfig()));

        // Created lazily and shared through a static field; its context and asset paths are set
        // before any skin task is queued.
        if (null == SkinManager2.instance) {
            SkinManager2.instance = new SkinManager2();
        }
        SkinManager2 skinManager2 = SkinManager2.instance;
        skinManager2.context = this;
        skinManager2.customThemePath = "skin/theme/package/theme_xiaomi.it";
        skinManager2.defaultLayoutPath = "skin/layout/package/layout_default.il";
        skinManager2.layoutStyle = 0;

        // The cast unboxes the stored value, so a missing setting throws here.
        int versionCode = (Integer) PreferenceHelper.themeStore.getSetting("setting_last_version");
        // Versions 1338 to 1352 inclusive get their keyboard alpha scaled to 80%: a stored 200
        // becomes 160 and is saved, a fully opaque 255 is left alone, and a result of 0 (from a
        // stored 0 or 1) or one above 255 is replaced by 255.
        if (versionCode >= 1338 && versionCode <= 1352) {
            int settingsAlpha = (Integer) PreferenceHelper.themeStore.getSetting("setting_keyboard_alpha");
            if (255 != settingsAlpha) {
                int adjustedAlpha = (int) (settingsAlpha * 0.8F);
                if (adjustedAlpha <= 0 || adjustedAlpha > 255) {
                    PreferenceHelper.themeStore.saveThemeAlpha(255);
                } else {
                    PreferenceHelper.themeStore.saveThemeAlpha(adjustedAlpha);
                }
            }
        }
        // Stored versions 1 to 1229 have their theme id cleared; a stored 0 is excluded.
        if (versionCode > 0 && versionCode <= 1229) {
            PreferenceHelper.setThemeId(null);
        }

        if (null == ThemeCache.instance) {
            ThemeCache.instance = new ThemeCache(this);
        }

        // Both skin tasks run after the context and paths above are set.
        WorkThreadManager.executeTaskInBackground(skinManager2.obtainTask(8, true));
        WorkThreadManager.executeTaskInBackground(skinManager2.obtainTask(3, true));

        MenuManager menuManager = MenuManager.getInstance();
        menuManager.initialize(this);

        ExpressionLoader2 expressionLoader = new ExpressionLoader2(this);
        WorkThreadManager.executeTaskInPool(new ExpressionLoadTask(expressionLoader));

        AsyncImageLoader.asynDeleteOldImageCache();
    }
}
