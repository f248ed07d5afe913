/*
 * Exports user words to a file through the native engine on a worker thread. It then posts the
 * outcome to the dictionary settings handler as message 17. arg1 is 1 on success and 0 on failure,
 * and obj is the export success or failure text. The mode passed to the engine is always 1.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.inputmethod.setting.lexicon.view.DictionarySettingsActivity;

public final class SmartSaveUserWordsTask implements Runnable {
    final DictionarySettingsActivity activity;
    private final String userWordsPath;
    private final Context context;
    private final int mode;

    public SmartSaveUserWordsTask(DictionarySettingsActivity activity, Context context, String userWordsPath) {
        this.activity = activity;
        this.userWordsPath = userWordsPath;
        this.context = context;
        this.mode = 1;
    }

    @Override
    public final void run() {
        final boolean success = LocalEngine.nativeSmartSaveUserWords(userWordsPath, mode);
        // The result is posted at least 500 ms after the save; an interrupt only shortens the
        // pause.
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
        }
        String message = success ? context.getString(ResourceIds.exportSuccess) : context.getString(ResourceIds.exportFailed);
        DictionarySettingsActivity.getHandler(activity).obtainMessage(17, success ? 1 : 0, 0, message).sendToTarget();
    }
}
