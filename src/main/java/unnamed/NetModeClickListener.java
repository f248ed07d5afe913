/*
 * Handles a choice in the network-mode dialog. values, keys and messages are parallel arrays
 * indexed by the clicked position. A changed value is parsed as an integer and stored under
 * "aitalk_net_mode", and the preference summary then shows the matching key. The toast and the
 * dismiss happen even when the choice is unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;
import com.iflytek.util.DisplayUtils;

public final class NetModeClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final String keys[];
    final String currentValue;
    final String values[];
    final PluginSpeechActivity activity;
    final String messages[];

    public NetModeClickListener(PluginSpeechActivity pluginspeechactivity, String as[], String s, String as1[], String as2[])
    {
        activity = pluginspeechactivity;
        values = as;
        currentValue = s;
        keys = as1;
        messages = as2;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String s = values[i];
        if(!s.equals(currentValue))
        {
            // Integer.parseInt throws NumberFormatException if the chosen value is not a decimal
            // integer string.
            int j = Integer.parseInt(s);
            PreferenceHelper.themeStore.put("aitalk_net_mode", Integer.valueOf(j));
            PluginSpeechActivity.getNetModeItem(activity).setSummary(keys[i]);
        }
        DisplayUtils.showToastTip(activity, null, messages[i]);
        dialoginterface.dismiss();
    }
}
