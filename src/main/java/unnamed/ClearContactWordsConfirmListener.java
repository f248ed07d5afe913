/*
 * On confirmation, shows a progress dialog and runs ClearImportedContactsTask in the work pool to
 * clear words that were imported from contacts.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DialogBuilder;

final class ClearContactWordsConfirmListener implements DialogInterface.OnClickListener {
    final UserDictManager presenter;

    ClearContactWordsConfirmListener(UserDictManager presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button does nothing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            UserDictManager m = presenter;
            String title = m.context.getString(ResourceIds.clear_contact_words_title);
            String msg = m.context.getString(ResourceIds.clearing_contact_words);
            // Stored in the manager's progressDialog so that UserDictHandler can dismiss it when
            // the task posts message 3.
            m.progressDialog = DialogBuilder.createIndeterminateProgressDlg(
                    m.context, title, msg, null);
            m.progressDialog.show();
            WorkThreadManager
                    .executeTaskInPool(new ClearImportedContactsTask(m));
        }
    }
}
