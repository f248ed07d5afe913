package com.iflytek.inputmethod.setting.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ImeEnvironment;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;
import unnamed.SettingsFileRestorer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterViewTest {

    /** The clickable item whose title reads title. */
    private static View item(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Title of the alert shown last, once one other than a progress dialog is up. */
    private static String alertTitle() throws Exception {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            if (alert != null && !(alert instanceof ProgressDialog) && alert.isShowing()) {
                alert.dismiss();
                return shadowOf(alert).getTitle().toString();
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void confirmSettingsRestore(Activity activity, UserCenterView page) {
        item(page, activity.getString(ResourceIds.SETTINGS_RESTORE_TITLE)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void settingsBackupAndRestoreDialogsCarryTheSettingsTitles() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImeEnvironment.getInstance().updateLoginInfo(true, "tester", "1", "sid");
        PreferenceHelper.settingsStore.setValue("last_backup_settings_net_time", "2014-01-01 00:00:00", true);
        UserCenterView page = new UserCenterView(activity, null);
        page.initHeader(activity);

        // The server cannot be reached: the restore fails.
        ImeEnvironment.getInstance().getAppConfig().setBlcUrl("http://127.0.0.1:1/ossp/do.aspx");
        confirmSettingsRestore(activity, page);
        assertEquals(activity.getString(ResourceIds.settings_restore_title), alertTitle());

        // Without a network neither is tried.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        item(page, activity.getString(ResourceIds.SETTINGS_BACKUP_TITLE)).performClick();
        assertEquals(activity.getString(ResourceIds.settings_backup_title), alertTitle());
        confirmSettingsRestore(activity, page);
        assertEquals(activity.getString(ResourceIds.settings_restore_title), alertTitle());
    }

    @Test
    public void theAccountCardShowsForAUserWithoutANickname() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ImeEnvironment.getInstance().updateLoginInfo(true, "tester", "1", "sid");
        // the login page passed no nickname
        PreferenceHelper.settingsStore.setValue("user_nick_name", null, true);
        UserCenterView page = new UserCenterView(activity, null);
        page.initHeader(activity);
        assertNotNull(item(page, activity.getString(ResourceIds.NICK_NAME_TITLE)));
    }

    @Test
    public void settingsSavedByANewerVersionAreRestoredOnlyAfterAsking() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int running = ImeEnvironment.getInstance().getVersionCode();
        File saved = new File(activity.getCacheDir(), "settings.xml");
        Files.write(saved.toPath(), ("<?xml version='1.0' encoding='utf-8'?>\n<map>\n"
                + "<int name=\"setting_last_version\" value=\"" + (running + 1) + "\" />\n</map>\n")
                .getBytes(StandardCharsets.UTF_8));
        new SettingsFileRestorer(activity, saved.getPath()).confirmRestore(running);
        assertEquals(activity.getString(ResourceIds.settings_version_title), alertTitle());
    }
}
