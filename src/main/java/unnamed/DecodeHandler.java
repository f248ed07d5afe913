package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.process.impl.DecodeHelperImpl;

/**
 * Refreshes the composition after the keys have been replayed into the engine. Scheduling again
 * before the refresh has run replaces the pending one.
 */
public final class DecodeHandler extends Handler {
    final DecodeHelperImpl owner;

    public DecodeHandler(DecodeHelperImpl owner) {
        this.owner = owner;
    }

    public final void scheduleDecode() {
        // Drops any pending refresh first, so repeated scheduling leaves at most one refresh
        // queued.
        removeMessages(1);
        sendEmptyMessage(1);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            DecodeHelperImpl.refreshComposition(owner);
        }
    }
}
