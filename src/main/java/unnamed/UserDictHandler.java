/*
 * Shows the results of the user dictionary background tasks. Each message dismisses the manager's
 * progress dialog if it is showing, then replaces alertDialog with an alert titled for that
 * operation and worded by msg.obj. Message 1 is export, 2 is import, 3 is clearing contact words
 * and 4 is clearing user words; other codes are ignored.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.iflytek.util.DialogBuilder;

import java.lang.ref.WeakReference;

final class UserDictHandler extends Handler {
    /**
     * A weak reference, so queued messages do not keep the manager alive. Once the manager has
     * been collected, messages are dropped.
     */
    private WeakReference ownerRef;

    UserDictHandler(UserDictManager owner) {
        // Uses the no-argument Handler constructor, so it binds to the looper of the thread that
        // constructs UserDictManager.
        ownerRef = new WeakReference(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        UserDictManager presenter = (UserDictManager) ownerRef.get();
        if (presenter != null) {
            switch (msg.what) {
                case 1: {
                    Dialog d = presenter.progressDialog;
                    // The isShowing check skips a dialog that has already closed.
                    if (d != null && d.isShowing()) {
                        d.dismiss();
                    }
                    String title = presenter.context.getString(ResourceIds.export_user_words_title);
                    String info = (String) msg.obj;
                    // Overwrites alertDialog, so the previous alert is no longer referenced here.
                    presenter.alertDialog = DialogBuilder.createAlertDialog(
                            presenter.context, title, info);
                    presenter.alertDialog.show();
                    break;
                }
                case 2: {
                    Dialog d = presenter.progressDialog;
                    if (d != null && d.isShowing()) {
                        d.dismiss();
                    }
                    // Import reports come from ImportUserWordsTask, and msg.obj is its summary
                    // text.
                    String title = presenter.context.getString(ResourceIds.import_user_words_title);
                    String info = (String) msg.obj;
                    presenter.alertDialog = DialogBuilder.createAlertDialog(
                            presenter.context, title, info);
                    presenter.alertDialog.show();
                    break;
                }
                case 3: {
                    Dialog d = presenter.progressDialog;
                    if (d != null && d.isShowing()) {
                        d.dismiss();
                    }
                    // Reports on clearing contact words come from ClearImportedContactsTask.
                    String title = presenter.context.getString(ResourceIds.clear_contact_words_title);
                    String info = (String) msg.obj;
                    presenter.alertDialog = DialogBuilder.createAlertDialog(
                            presenter.context, title, info);
                    presenter.alertDialog.show();
                    break;
                }
                case 4: {
                    Dialog d = presenter.progressDialog;
                    if (d != null && d.isShowing()) {
                        d.dismiss();
                    }
                    // Reports on clearing user words come from ClearUserWordsTask.
                    String title = presenter.context.getString(ResourceIds.clear_user_words_title);
                    String info = (String) msg.obj;
                    presenter.alertDialog = DialogBuilder.createAlertDialog(
                            presenter.context, title, info);
                    presenter.alertDialog.show();
                    break;
                }
            }
        }
    }
}
