/*
 * Worker task that imports user words from a text file and from a binary dictionary file, adds up
 * the counts and posts a summary to UserDictHandler as message 2.
 */
package unnamed;

import android.content.Context;

import com.iflytek.thread.WorkTask;

import java.io.File;

final class ImportUserWordsTask extends WorkTask {
    final UserDictManager owner;
    private final Context context;
    private final String dicPath;
    private final String txtPath;

    public ImportUserWordsTask(UserDictManager owner, Context context, String dicPath, String txtPath) {
        this.owner = owner;
        this.context = context;
        this.txtPath = txtPath;
        this.dicPath = dicPath;
    }

    @Override
    public final void execute() {
        String msg;
        // The text file is imported in mode 1, the binary file in mode 0
        File f = new File(txtPath);
        // The value -1 marks a file that does not exist, so a missing file is treated like a
        // failed import.
        int txtResult = -1;
        if (f.exists()) {
            txtResult = owner.keystokeInput.importUserWords(txtPath, 1);
        }
        File f2 = new File(dicPath);
        int dicResult = -1;
        if (f2.exists()) {
            dicResult = owner.keystokeInput.importUserWords(dicPath, 0);
        }
        // For example: txt 5 and dic -1 give a total of 5 and the count message. Txt 0 and dic -1
        // give a total of 0 and the none message. Both negative give the failed message.
        if (txtResult < 0 && dicResult < 0) {
            msg = context.getString(ResourceIds.import_user_words_failed);
        } else {
            int total = 0;
            if (txtResult > 0) {
                total += txtResult;
            }
            if (dicResult > 0) {
                total += dicResult;
            }
            if (total == 0) {
                msg = context.getString(ResourceIds.import_user_words_none);
            } else {
                msg = String.format(context.getString(ResourceIds.import_user_words_count), total);
            }
        }

        // Waits half a second before reporting. An interrupt is printed, and the report is still
        // sent.
        try {
            java.lang.Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // arg1 and arg2 carry the raw result for each file, and obj carries the text.
        owner.handler.obtainMessage(2, txtResult, dicResult, msg).sendToTarget();
    }
}
