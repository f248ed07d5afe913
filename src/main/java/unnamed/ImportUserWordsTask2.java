/*
 * Imports user words from two files on a worker thread and posts the outcome to the dictionary
 * settings handler as message 18. The backup file is imported first with mode 1, then the other
 * file with mode 0. A file that does not exist keeps the result -1, and both raw results travel as
 * arg1 and arg2 along with the message text.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.setting.lexicon.view.DictionarySettingsActivity;

import java.io.File;

public final class ImportUserWordsTask2 implements Runnable {
    final DictionarySettingsActivity activity;
    private final Context context;
    private final String primaryFilePath;
    private final String secondaryFilePath;

    public ImportUserWordsTask2(DictionarySettingsActivity activity, Context context, String path, String backupPath) {
        this.activity = activity;
        this.context = context;
        // Note the order: backupPath is stored as the primary file and path as the secondary one.
        this.primaryFilePath = backupPath;
        this.secondaryFilePath = path;
    }

    @Override
    public final void run() {
        int primaryResult = -1;
        if (new File(primaryFilePath).exists()) {
            primaryResult = DictionarySettingsActivity.getKeystokeDecoder(activity).getKeystokeInput().importUserWords(primaryFilePath, 1);
        }
        int secondaryResult = -1;
        if (new File(secondaryFilePath).exists()) {
            secondaryResult = DictionarySettingsActivity.getKeystokeDecoder(activity).getKeystokeInput().importUserWords(secondaryFilePath, 0);
        }
        String message;
        // The import fails only when both results are negative. Positive results are summed, and
        // zero or negative parts add nothing. For example, 12 and -1 give a count of 12, while 0
        // and -1 give the no-words message.
        if (primaryResult < 0 && secondaryResult < 0) {
            message = context.getString(ResourceIds.importFailed);
        } else {
            int total = 0;
            if (primaryResult > 0) {
                total += primaryResult;
            }
            if (secondaryResult > 0) {
                total += secondaryResult;
            }
            if (total == 0) {
                message = context.getString(ResourceIds.importNoWords);
            } else {
                message = String.format(activity.getString(ResourceIds.importCountFormat), total);
            }
        }
        // The result is posted at least 500 ms after the imports finish; an interrupt cuts the
        // pause short and is only printed.
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DictionarySettingsActivity.getHandler(activity).obtainMessage(18, primaryResult, secondaryResult, message).sendToTarget();
    }
}
