/*
 * Positive-button handler (which is -1) that asks the speech screen to download or select the item
 * at the list position captured at construction. Any other button does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;

public final class SpeechSecondActionListener
    implements android.content.DialogInterface.OnClickListener
{

    final int position;
    final PluginSpeechActivity activity;

    public SpeechSecondActionListener(PluginSpeechActivity pluginspeechactivity, int i)
    {
        activity = pluginspeechactivity;
        position = i;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(-1 == i)
            PluginSpeechActivity.downloadOrSelect(activity, position);
    }
}
