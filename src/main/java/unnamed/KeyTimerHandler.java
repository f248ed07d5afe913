/*
 * Runs the delayed candidate commit for the KeyEventHandler that creates it. A message with what 4
 * passes its AdapterKey to commitCandidate, and any other what is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.adapter.entity.data.AdapterKey;

/**
 * 定时器
 *
 */
final class KeyTimerHandler extends Handler {

    /**
     * 外部
     */
    final KeyEventHandler handler;

    KeyTimerHandler(KeyEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4: // 候选提交
                KeyEventHandler activity1 = handler;
                activity1.commitCandidate((AdapterKey) msg.obj);
                break;
        }
    }

}
