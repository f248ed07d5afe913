/*
 * Worker task that deletes contact-imported user words in the engine. On success it also deletes
 * the current import record and sets a settings flag. It then posts the outcome text to
 * UserDictHandler as message 3.
 */
package unnamed;

import com.iflytek.contact.manager.ContactManager;
import com.iflytek.thread.WorkTask;

final class ClearImportedContactsTask extends WorkTask {
    final UserDictManager owner;

    ClearImportedContactsTask(UserDictManager owner) {
        this.owner = owner;
    }

    @Override
    protected final void execute() {
        String msg;
        UserDictManager m = owner;
        boolean deleted = false;
        if (m.keystokeInput != null) {
            // Argument 1 chooses which user words deleteUserWords removes. With no engine input,
            // the task reports failure.
            deleted = m.keystokeInput.deleteUserWords(1);
        }
        if (deleted) {
            ContactManager contactMgr = new ContactManager(m.context);
            // Runs only after the engine deletion succeeds, and "last_contacts_import_del" is then
            // stored as true.
            contactMgr.deleteCurrentImportContacts(true);
            PreferenceHelper.settingsStore.putValue(
                    "last_contacts_import_del", Boolean.valueOf(true), true);
            msg = m.context.getString(ResourceIds.clear_contact_words_success);
        } else {
            msg = m.context.getString(ResourceIds.clear_contact_words_failed);
        }
        // Posting through the handler moves the dialog work onto the handler's thread.
        m.handler.obtainMessage(3, msg).sendToTarget();
    }
}
