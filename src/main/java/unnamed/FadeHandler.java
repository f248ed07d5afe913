/*
 * Drives the timed fade-out of a handwriting trace held by an HcrTraceDrawing. Message 2 fades the
 * stroke one step and reschedules itself; after enough steps, message 1 clears the path, the
 * points and the step counter. Both messages go through the owner's handler, and the owner's
 * pointCount is the shared step counter.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.newui.view.draw.impl.HcrTraceDrawing;
import com.iflytek.inputmethod.newui.view.draw.impl.HcrTraceDrawing.FadeType;
import com.iflytek.util.DebugLog;

public final class FadeHandler extends Handler {
    final HcrTraceDrawing owner;

    public FadeHandler(HcrTraceDrawing drawer) {
        super();
        this.owner = drawer;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DebugLog.i(HcrTraceDrawing.tag, "receive timeout");
                // Drops any pending fade step so a trace that has just been cleared is not faded
                // again.
                owner.handler.removeMessages(2);
                owner.pointCount = 0;
                owner.path.reset();
                owner.points.clear();
                if (owner.fadeType == FadeType.QUICK) {
                    owner.invalidateListener.onInvalidate();
                }
                break;
            case 2:
                DebugLog.i(HcrTraceDrawing.tag, "receive fade");
                owner.fadeStroke();
                owner.pointCount++;
                // Counting from 0, fadeStroke runs five times: after the fifth call pointCount is
                // 5, so the timeout is sent instead of another fade.
                if (owner.pointCount < 5) {
                    owner.handler.sendEmptyMessageDelayed(2, HcrTraceDrawing.getFadeDuration(owner));
                    DebugLog.i(HcrTraceDrawing.tag, "handleler send fade time");
                } else {
                    owner.handler.sendEmptyMessage(1);
                    DebugLog.i(HcrTraceDrawing.tag, "handleler send time out");
                }
                break;
        }
    }
}
