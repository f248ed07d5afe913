/*
 * Handles the confirm dialog for removing offline speech. The dialog closes on any button, and
 * only the positive button (-1) goes further. With the SD card available, it releases the offline
 * engine, deletes the offline resources and shows the not-installed state. It then toasts the
 * uninstall tip, or, when the release returned true, marks an update check as running. Without the
 * card it only toasts that the card is unavailable.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;
import com.iflytek.util.DisplayUtils;
import com.iflytek.util.system.SDCardHelper;

public final class SdCardConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final PluginSpeechActivity activity;

    public SdCardConfirmListener(PluginSpeechActivity pluginspeechactivity)
    {
        activity = pluginspeechactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        if(-1 == i)
            if(SDCardHelper.checkSDCardStatus())
            {
                // The release result decides the last step, so it is kept before the resources are
                // deleted and the state view changes.
                boolean checking = PluginSpeechActivity.releaseOfflineEngine(activity);
                PluginSpeechActivity.deleteOfflineResources();
                PluginSpeechActivity.deleteOfflineResources();
                PluginSpeechActivity.deleteOfflineResources();
                PluginSpeechActivity.showNotInstalledState(activity);
                if( !checking ) 
                    PluginSpeechActivity.setToast(activity, DisplayUtils.showToastTip(activity, PluginSpeechActivity.getToast(activity), activity.getString(ResourceIds.speech_uninstall_tip)));
                else 
                    PluginSpeechActivity.setUpdateChecking(activity, true);
            } else
            {
                PluginSpeechActivity.setToast(activity, DisplayUtils.showToastTip(activity, PluginSpeechActivity.getToast(activity), activity.getString(ResourceIds.sdcard_unavailable)));
                return;
            }
    }
}
