/*
 * Worker task that exports user words to the given path through the native engine and posts the
 * result to UserDictHandler as message 1.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.business.inputdecode.impl.engine.LocalEngine;
import com.iflytek.thread.WorkTask;

final class SaveUserWordsTask extends WorkTask {
    final UserDictManager owner;
    private final int mode;
    private final Context context;
    private final String path;

    public SaveUserWordsTask(UserDictManager owner, Context context, String path) {
        this.owner = owner;
        this.path = path;
        this.context = context;
        // The mode is fixed at 1 for every instance.
        this.mode = 1;
    }

    @Override
    public final void execute() {
        String msg;
        boolean saved = LocalEngine.nativeSmartSaveUserWords(path, mode);
        try {
            // Pauses 500 ms before reporting. An interrupt only cuts the pause short.
            Thread.sleep(500);
        } catch (InterruptedException ignored) {
        }
        if (saved) {
            msg = context.getString(ResourceIds.export_user_words_success);
        } else {
            msg = context.getString(ResourceIds.export_user_words_failed);
        }
        // arg1 is 1 on success and 0 on failure, and obj holds the text to show.
        owner.handler.obtainMessage(1, saved ? 1 : 0, 0, msg)
                .sendToTarget();
    }
}
