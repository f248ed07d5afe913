/*
 * Dialog button handler that removes every menu item of the offline-speech type, asks the speech
 * screen to check the download prerequisites, then closes the dialog. The button index is ignored,
 * so any button runs the same steps.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData.ListMenuDataType;
import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;

public final class OfflineSpeechClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PluginSpeechActivity activity;

    public OfflineSpeechClickListener(PluginSpeechActivity pluginspeechactivity)
    {
        activity = pluginspeechactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        MenuManager.getInstance().removeItemsOfType(ListMenuDataType.OFFLINE_SPEECH);
        PluginSpeechActivity.checkDownloadPrerequisites(activity);
        dialoginterface.dismiss();
    }
}
