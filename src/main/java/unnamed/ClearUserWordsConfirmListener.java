/*
 * On confirmation, shows a progress dialog and runs ClearUserWordsTask in the work pool to delete
 * user words.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DialogBuilder;

final class ClearUserWordsConfirmListener implements DialogInterface.OnClickListener {
    final UserDictManager presenter;

    ClearUserWordsConfirmListener(UserDictManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            UserDictManager m = presenter;
            String title = m.context.getString(ResourceIds.clear_user_words_title);
            String msg = m.context.getString(ResourceIds.clearing_user_words);
            // Stored in the manager's progressDialog so that UserDictHandler can dismiss it when
            // the task posts message 4.
            m.progressDialog = DialogBuilder.createIndeterminateProgressDlg(
                    m.context, title, msg, null);
            m.progressDialog.show();
            WorkThreadManager.executeTaskInPool(new ClearUserWordsTask(m));
        }
    }
}
