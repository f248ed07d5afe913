/*
 * Main-thread message handler for the offline speech settings screen. Numbered messages lead it to
 * update the stored offline_speech_enable flag, the open dialog, the screen state and toast tips,
 * all through the activity's static accessors. Code 1 stores true and shows the ready state, codes
 * 2 and 4 store false and refresh, 3 starts recognizer initialisation, 5 shows an alert and 6
 * shows an error tip. Other codes are ignored, and so is every message once the activity reports
 * it was destroyed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;
import com.iflytek.util.DisplayUtils;

public final class PluginSpeechHandler extends Handler {
    final PluginSpeechActivity activity;
    
    public PluginSpeechHandler(PluginSpeechActivity activity) {
         this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
         // Skipping all work after destruction keeps dialogs and toasts from being touched on a
         // finished activity.
         if (!PluginSpeechActivity.wasDestroyed(activity)) {
             switch (msg.what) {
                 case 1: {
                         PreferenceHelper.settingsStore.put("offline_speech_enable", true, true);
                         // The dialog is dismissed only if it exists and is showing, so a repeated
                         // message does no harm.
                         if (PluginSpeechActivity.getCurrentDialog(activity) != null && PluginSpeechActivity.getCurrentDialog(activity).isShowing()) {
                             PluginSpeechActivity.getCurrentDialog(activity).dismiss();
                         }
                         PluginSpeechActivity.showReadyState(activity);
                         // When the user started the action, the flag is cleared and the updater
                         // starts instead of a toast; otherwise the enabled tip is shown, and the
                         // returned toast is stored so the next tip can replace it.
                         if (PluginSpeechActivity.isUserTriggered(activity)) {
                             PluginSpeechActivity.clearUserTriggered(activity);
                             PluginSpeechActivity.startAitalkUpdater(activity);
                         } else {
                             PluginSpeechActivity.setToast(activity, DisplayUtils.showToastTip(activity, 
                                     PluginSpeechActivity.getToast(activity), activity.getString(ResourceIds.offlineSpeechEnabled)));
                         }
                         break;
                     }
                 case 2:
                     PreferenceHelper.settingsStore.put("offline_speech_enable", false, true);
                     if (PluginSpeechActivity.getCurrentDialog(activity) != null
                             && PluginSpeechActivity.getCurrentDialog(activity).isShowing()) {
                         PluginSpeechActivity.getCurrentDialog(activity).dismiss();
                     }
                     PluginSpeechActivity.refreshState(activity);
                     // Clearing the user-triggered flag here means a later code 1 will not start
                     // the updater for this attempt.
                     PluginSpeechActivity.clearUserTriggered(activity);
                     PluginSpeechActivity.setToast(activity, DisplayUtils.showToastTip(activity, 
                             PluginSpeechActivity.getToast(activity), activity.getString(ResourceIds.offlineSpeechDisabled)));
                     break;
                 case 3:
                     PluginSpeechActivity.initAitalkRecognize(activity);
                     break;
                 case 4: {
                         PreferenceHelper.settingsStore.put("offline_speech_enable", false, true);
                         if (PluginSpeechActivity.getCurrentDialog(activity) != null
                                 && PluginSpeechActivity.getCurrentDialog(activity).isShowing()) {
                             PluginSpeechActivity.getCurrentDialog(activity).dismiss();
                         }
                         PluginSpeechActivity.refreshState(activity);
                         // One failure code serves two paths: if an update check was in progress,
                         // it is cleared and the update-failed tip shown; otherwise the
                         // enable-failed tip is shown.
                         if (PluginSpeechActivity.isUpdateChecking(activity)) {
                             PluginSpeechActivity.setUpdateChecking(activity, false);
                             PluginSpeechActivity.setToast(activity, DisplayUtils.showToastTip(activity, 
                                     PluginSpeechActivity.getToast(activity), activity.getString(ResourceIds.offlineSpeechUpdateFailed)));
                         } else {
                             PluginSpeechActivity.setToast(activity, DisplayUtils.showToastTip(activity, 
                                     PluginSpeechActivity.getToast(activity), activity.getString(ResourceIds.offlineSpeechEnableFailed)));
                         }
                         break;
                     }
                 case 5: {
                         String tip;
                         // A null payload falls back to the default alert text; any other payload
                         // must be a String, or the cast throws.
                         if (msg.obj == null) {
                             tip = activity.getString(ResourceIds.offlineSpeechDefaultAlert);
                         } else {
                             tip = (String) msg.obj;
                         }
                         PluginSpeechActivity.showAlert(activity, tip);
                         break;
                     }
                 case 6:
                     // Code 6 leaves the stored flag and the screen state untouched; it only
                     // closes the dialog and shows the error tip.
                     if (PluginSpeechActivity.getCurrentDialog(activity) != null
                             && PluginSpeechActivity.getCurrentDialog(activity).isShowing()) {
                         PluginSpeechActivity.getCurrentDialog(activity).dismiss();
                     }
                     PluginSpeechActivity.setToast(activity, DisplayUtils.showToastTip(activity, 
                             PluginSpeechActivity.getToast(activity), activity.getString(ResourceIds.offlineSpeechError)));
                     break;
                 default:
                     break;
             }
         }
     }
}
