/*
 * Handler that passes every message to its page's onHandleMessage, on the thread whose looper was
 * current when it was built.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class SkinPageHandler extends Handler {
    final SkinGridPage owner;
    
    SkinPageHandler(SkinGridPage owner) {
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        owner.onHandleMessage(msg);
    }
}
