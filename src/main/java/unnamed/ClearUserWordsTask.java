/*
 * Worker task that clears user words in the engine with argument -2, then posts a success or
 * failure text to UserDictHandler as message 4.
 */
package unnamed;

import com.iflytek.thread.WorkTask;

final class ClearUserWordsTask extends WorkTask {
    final UserDictManager owner;

    ClearUserWordsTask(UserDictManager owner) {
        this.owner = owner;
    }

    @Override
    protected final void execute() {
        UserDictManager m = owner;
        boolean deleted = false;
        // A missing engine input counts as failure.
        if (m.keystokeInput != null) {
            deleted = m.keystokeInput.deleteUserWords(-2);
        }
        String msg;
        if (deleted) {
            msg = m.context.getString(ResourceIds.clear_user_words_success);
        } else {
            msg = m.context.getString(ResourceIds.clear_user_words_failed);
        }
        m.handler.obtainMessage(4, msg).sendToTarget();
    }
}
