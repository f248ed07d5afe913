/*
 * Listens for install results of type 13 and passes them to the speech screen's handler. Result 0
 * posts message 3. Any other result posts message 2 and reports the code as an install error. A
 * missing result extra reads as -1, so it counts as a failure.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;

public final class SpeechInstallReceiver extends BroadcastReceiver
{
    final PluginSpeechActivity activity;

    public SpeechInstallReceiver(PluginSpeechActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if(intent.getIntExtra("install_type", -1) == 13)
        {
            int resultCode = intent.getIntExtra("install_result", -1);
            if(resultCode == 0)
            {
                PluginSpeechActivity.getHandler(activity).sendEmptyMessage(3);
                return;
            }
            PluginSpeechActivity.getHandler(activity).sendEmptyMessage(2);
            AitalkResourceHelper.reportError(resultCode, "Aitalk Install Err");
        }
    }
}
