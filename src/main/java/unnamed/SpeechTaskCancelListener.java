/*
 * Dialog button handler that cancels the operation with the stored task id through the speech
 * screen's operation manager, whichever button was pressed. SpeechTaskCancelOnCancelListener makes
 * the same call when the dialog is cancelled instead.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;

public final class SpeechTaskCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final PluginSpeechActivity activity;
    final long taskId;

    public SpeechTaskCancelListener(PluginSpeechActivity pluginspeechactivity, long l)
    {
        activity = pluginspeechactivity;
        taskId = l;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        PluginSpeechActivity.getOperationManager(activity).cancel(taskId);
    }
}
