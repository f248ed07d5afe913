/*
 * Shows the settings preference screen and handles four entries. Feedback shares text with a QR
 * code, recommendations open NewAppRecommendActivity, rating opens the market, and reset asks for
 * confirmation before SettingsClickListener acts. resetSettings deletes the stored preferences
 * file, rebuilds the defaults when deletion worked, and broadcasts change actions for keyboard
 * height, script, night mode, window mode, display style and gestures.
 */
package com.iflytek.inputmethod.xiaomi;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.widget.Toast;

import com.iflytek.inputmethod.miui.MiuiPreferenceActivity;
import com.iflytek.inputmethod.setting.apprecommend.NewAppRecommendActivity;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.DialogBuilder;
import com.iflytek.util.FileUtils;
import com.iflytek.util.system.SharedPreferencesImpl;

import unnamed.PreferenceHelper;
import unnamed.SettingsStore;
import unnamed.StringRes;
import unnamed.DimenIds;
import unnamed.SettingsClickListener;
import unnamed.ImeEnvironment;
import unnamed.IntentUtils;

/**
 * 设置
 *
 */
public class SettingsActivity extends MiuiPreferenceActivity implements Preference.OnPreferenceClickListener
{
    private Preference rateAppPref;
    private Preference recommendAppPref;
    private Preference feedbackPref;
    private Preference resetPref;

    /**
     * The preference store is rebuilt only if the file was actually deleted. themeStore gets its
     * defaults first because settingsStore is initialised from it. The broadcasts, the gesture
     * value false, the hard-keyboard flag reset and the toast happen whether or not deletion
     * worked.
     */
    public static void resetSettings(SettingsActivity paramSettingsActivity)
    {
        boolean flag = FileUtils.deleteFile(SharedPreferencesImpl.getSharedPrefsFile(
                PreferenceHelper.appContext, "preferences.xml"));
        if (flag)
        {
            SettingsStore.init(PreferenceHelper.appContext,
                    new SharedPreferencesImpl(PreferenceHelper.appContext,
                            "preferences.xml"));
            PreferenceHelper.themeStore.loadDefaults(false);
            PreferenceHelper.settingsStore.initSettings(PreferenceHelper.themeStore, false);
        }

        paramSettingsActivity.sendBroadcast(new Intent("keyboard_height_has_changed"));
        paramSettingsActivity.sendBroadcast(new Intent(
                "action_simplified_traditional_change"));
        paramSettingsActivity.sendBroadcast(new Intent("night_mode_has_changed"));
        paramSettingsActivity.sendBroadcast(new Intent(
                "keyboard_input_window_mode_has_changed"));
        paramSettingsActivity.sendBroadcast(new Intent(
                "input_display_style_has_changed"));

        Intent localIntent = new Intent(
                "com.iflytek.inputmethod.action.gesture_enable_changed");
        localIntent.putExtra("extra_gesture_value", false);
        paramSettingsActivity.sendBroadcast(localIntent);

        ImeEnvironment.clearProxySettings().disableHardKeyboardFlag();

        String str = paramSettingsActivity
                .getString(StringRes.reset_settings_done);
        Toast.makeText(paramSettingsActivity, str, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // Any entry may be missing from the inflated XML, so a listener is attached only to the
        // entries found. A missing one leaves its field null, and it never matches in
        // onPreferenceClick.
        addPreferencesFromResource(DimenIds.settings);

        recommendAppPref = findPreference(getString(StringRes.key_app_recommend));
        if (recommendAppPref != null)
            recommendAppPref.setOnPreferenceClickListener(this);

        feedbackPref = findPreference(getString(StringRes.key_feedback));
        if (feedbackPref != null)
            feedbackPref.setOnPreferenceClickListener(this);

        rateAppPref = findPreference(getString(StringRes.key_rate_app));
        if (rateAppPref != null)
            rateAppPref.setOnPreferenceClickListener(this);

        resetPref = findPreference(getString(StringRes.key_reset_settings));
        if (resetPref != null)
            resetPref.setOnPreferenceClickListener(this);
    }

    @Override
    public boolean onPreferenceClick(Preference paramPreference)
    {
        // Entries are matched by reference against the stored fields. Feedback and recommendation
        // return true, while rate and reset fall through to the final false.
        if (paramPreference == feedbackPref)
        {
            IntentUtils.shareWithQrCode(this,
                    getString(StringRes.share_content));
            return true;
        }
        else if (paramPreference == recommendAppPref)
        {
            Intent intent = new Intent(this, NewAppRecommendActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            IFlyLogger.collect(3, "1028", 1L);
            return true;
        }
        else if (paramPreference == rateAppPref)
        {
            // When no market app can open the package page, a long toast says so.
            boolean result = IntentUtils.openMarket(this, getPackageName());
            if (!result)
            {
                String str3 = getString(StringRes.market_not_found);
                Toast.makeText(this, str3, Toast.LENGTH_LONG).show();
            }
        }
        else if (paramPreference == resetPref)
        {
            String str1 = getString(StringRes.reset_settings_title);
            String str2 = getString(StringRes.reset_settings_message);
            // OK runs SettingsClickListener, and cancel is given no listener.
            DialogBuilder.createAlertDialog(
                    SettingsActivity.this, str1, str2,
                    getString(StringRes.button_ok), new SettingsClickListener(this),
                    getString(StringRes.button_cancel), null).show();
        }
        return false;
    }
}
