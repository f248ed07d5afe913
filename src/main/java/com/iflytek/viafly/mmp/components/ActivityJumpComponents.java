/*
 * Handles the "startActivity" action of a BaseComponents component. If a login result is waiting
 * in MmpExternalStorage, it marks the user logged in, copies each returned field into settings
 * storage and ImeEnvironment, and clears the stored result. It then closes the login screens
 * through the handler from ActivityComponentsHandlerFactory. Every action, known or not, gets an
 * empty ComponentsResult.
 */
package com.iflytek.viafly.mmp.components;

import android.app.Activity;

import com.iflytek.mmp.core.componentsManager.BaseComponents;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.viafly.mmp.MmpConstants;
import com.iflytek.viafly.mmp.MmpExternalStorage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.ImeEnvironment;
import unnamed.PreferenceHelper;

public class ActivityJumpComponents extends BaseComponents 
{
    /**
     * Maps one result key to its settings entry; user id, name and session id are also pushed to
     * ImeEnvironment so the running state matches what is stored. Keys not listed are ignored, and
     * key must be non-null because equals is called on it.
     */
    private void handleSuccessResult(String key, String value)
    {
        if (key.equals(MmpConstants.USR_ID))
        {
            PreferenceHelper.settingsStore.setValue("setting_user_id", value, true);
            ImeEnvironment.getInstance().updateUserId(value);
        }
        else if (key.equals(MmpConstants.USR_NAME))
        {
            PreferenceHelper.settingsStore.setValue("setting_user_account", value, true);
            ImeEnvironment.getInstance().updateUserName(value);
        }
        else if (key.equals(MmpConstants.USR_PASSWORD_MD5))
        {
            PreferenceHelper.settingsStore.setValue("setting_user_password", value, true);
        }
        else if (key.equals(MmpConstants.SESSION_ID))
        {
            PreferenceHelper.settingsStore.setValue("terminal_login_sid", value, true);
            ImeEnvironment.getInstance().updateLoginSid(value);
        }
        else if (key.equals(MmpConstants.IS_PERSONAL))
        {
            // Only the exact string "1" counts as personal; "0", null or any other value stores
            // false.
            boolean personal = "1".equals(value);
            PreferenceHelper.settingsStore.setValue("voice_is_personal", Boolean.valueOf(personal),
                    true);
        }
        else if (key.equals(MmpConstants.NICK_NAME))
        {
            PreferenceHelper.settingsStore.setValue("user_nick_name", value, true);
        }
        else if (key.equals(MmpConstants.NET_DICT_UPDATE_TIME))
        {
            PreferenceHelper.settingsStore.setValue("last_backup_dict_net_time", value, true);
        }
        else if (key.equals(MmpConstants.SETTINGUP_TIME))
        {
            PreferenceHelper.settingsStore.setValue("last_backup_settings_net_time", value, true);
        }
    }
    @Override
    public ComponentsResult exec(String action, String params)
    {
        if ("startActivity".equals(action))
        {
            // A null result means no login data is waiting, so settings are left alone but the
            // screens are still closed below.
            HashMap<String, String> ret = MmpExternalStorage.getResult();
            if (ret != null)
            {
                // The login flag and setLoggedIn are applied before the fields are copied, so they
                // take effect even when the map is empty.
                PreferenceHelper.settingsStore.setValue("setting_user_login", Boolean.valueOf(true),
                        true);
                ImeEnvironment.getInstance().setLoggedIn();
                Set<Map.Entry<String, String>> s = ret.entrySet();
                for (Iterator<Map.Entry<String, String>> iterator = s.iterator(); iterator.hasNext();)
                {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    handleSuccessResult(key, value);
                }
                // Clearing after the loop keeps the same result from being applied again on a
                // later call.
                MmpExternalStorage.clearResult();
            }

            // The component's context must be an Activity here, or the cast throws
            // ClassCastException.
            Activity activity = (Activity) context;
            ActivityComponentsHandler activityComponentsHandler = ActivityComponentsHandlerFactory
                    .createHandler();
            activityComponentsHandler.finish(activity);
        }
        ComponentsResult returnData = new ComponentsResult();
        return returnData;
    }
}
