/*
 * Receives lifecycle callbacks from the speech recognition engine and turns them into messages on
 * the speech settings screen's handler. On bind it loads the native library from the app's files
 * directory. Only if that load succeeds does it start recognizer initialization, passing the
 * screen's input listener. The init result then arrives in onAitalkInit, which posts message 1 on
 * success, or message 2 plus an error report on failure. Destruction posts message 4, and the
 * lexicon and result callbacks do nothing.
 */
package unnamed;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AitalkInputListener;
import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

public final class AitalkCallbackAdapter
    implements AitalkInputListener
{

    final PluginSpeechActivity activity;

    public AitalkCallbackAdapter(PluginSpeechActivity pluginspeechactivity)
    {
        activity = pluginspeechactivity;
    }

    @Override
    public final void onAitalkAddLexicon(int i)
    {
    }

    @Override
    public final void onAitalkBind()
    {
        // getFilesDir() renders without a trailing separator, so the library name must begin with
        // its own separator for the path to land inside the files directory.
        String s = activity.getFilesDir() + AitalkResourceHelper.getCurrentLibName();
        if(PluginSpeechActivity.getAsrInput(activity).loadAitalkLibrary(s, AitalkResourceHelper.getAitalkType()))
        {
            PluginSpeechActivity.getAsrInput(activity).initAitalkRecognize(AitalkResourceHelper.getCurrentResPath(), AitalkResourceHelper.getResourceErrorCode(), AitalkResourceHelper.getAitalkType(), PluginSpeechActivity.getInputListener(activity));
            return;
        } else
        {
            // A failed library load posts the same message 2 as a failed init, and reports it with
            // code -2.
            PluginSpeechActivity.getHandler(activity).sendEmptyMessage(2);
            AitalkResourceHelper.reportError(-2, "Aitalk Bind Err");
            return;
        }
    }

    @Override
    public final void onAitalkDestroy()
    {
        PluginSpeechActivity.getHandler(activity).sendEmptyMessage(4);
    }

    @Override
    public final void onAitalkInit(int i)
    {
        DebugLog.d("PluginSpeech", (new StringBuilder()).append("onInitFinish err = ").append(i).toString());
        if(i == 0)
        {
            PluginSpeechActivity.getHandler(activity).sendEmptyMessage(1);
            return;
        } else
        {
            PluginSpeechActivity.getHandler(activity).sendEmptyMessage(2);
            AitalkResourceHelper.reportError(i, "Aitalk Init Err");
            return;
        }
    }

    @Override
    public final void onAitalkResult(ArrayList arraylist, int i)
    {
    }
}
