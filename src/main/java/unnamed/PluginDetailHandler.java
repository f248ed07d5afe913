/*
 * Handler for the plugin detail screen, bound to the looper of the thread that creates it. Message
 * 1 carries a plugin id string in obj and reports that plugin as installed. Message 2 closes the
 * progress dialog and redraws the state view. Message 0 starts installing the screen's plugin.
 * Unknown codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.plugin.PluginDetailActivity;

public final class PluginDetailHandler extends Handler
{
    final PluginDetailActivity activity;

    public PluginDetailHandler(PluginDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
// The labelled block lets case 0 break past the return, so only that case reaches the install call
// after the switch; every other case returns.
label0:
        {
            switch(msg.what)
            {
                default:
                    break;

                case 1:
                    String s = (String)msg.obj;
                    activity.onPluginInstalled(s);
                    break;

                case 2:
                    PluginDetailActivity.dismissProgressDialog(activity);
                    // Only state 0 is changed, to 3; any other state is redrawn unchanged.
                    if(PluginDetailActivity.getState(activity) == 0)
                        PluginDetailActivity.setState(activity, 3);
                    PluginDetailActivity.applyStateView(activity, PluginDetailActivity.getState(activity));
                    break;

                case 0:
                    break label0;
            }
            return;
        }
        PluginDetailActivity.installPluginFromActivity(activity);
    }
}
