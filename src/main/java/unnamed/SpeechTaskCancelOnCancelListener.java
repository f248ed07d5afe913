/*
 * Cancels the operation with the stored task id through the speech screen's operation manager when
 * the dialog is cancelled. Backing out of the dialog therefore stops the task just as a button
 * press handled by SpeechTaskCancelListener does.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;

public final class SpeechTaskCancelOnCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final PluginSpeechActivity activity;
    final long taskId;

    public SpeechTaskCancelOnCancelListener(PluginSpeechActivity pluginspeechactivity, long l)
    {
        activity = pluginspeechactivity;
        taskId = l;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        PluginSpeechActivity.getOperationManager(activity).cancel(taskId);
    }
}
