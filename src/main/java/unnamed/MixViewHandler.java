/*
 * Runs the message codes posted to an HcrMixView. Message 1 clears Hcr input on timeout. Message 4
 * resets the gesture timer, and also the touch timer when gestures are active. Message 8
 * increments index and sends an offset event, and 16 resets the state toggle. Message 32 commits
 * key -18 and the toggle's phrase before the same resets as 4. Message 64 sends a held event and
 * then replays the deferred ones.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.display.HcrMixView;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

public final class MixViewHandler extends Handler {

    final HcrMixView mixView;

    public MixViewHandler(HcrMixView hcrmixview) {
        super();
        mixView = hcrmixview;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (DebugLog.isDebugLogging())
                    DebugLog.d(HcrMixView.TAG, "MSG_TIME_OUT");
                mixView.host.clearHcr();
                break;
            case 4:
                HcrMixView.getGestureTimer(mixView).reset();
                if (HcrMixView.isGestureActive(mixView))
                    mixView.touchTimer.reset();
                break;
            case 8:
                mixView.index++;
                mixView.sendOffsetEvent((MotionEvent) message.obj, false);
                break;
            case 16:
                mixView.stateToggle.reset();
                break;
            case 32:
                mixView.host.commitKey(-18, (LayoutParams) null);
                mixView.host.setPhrase(mixView.stateToggle);
                HcrMixView.getGestureTimer(mixView).reset();
                if (HcrMixView.isGestureActive(mixView))
                    mixView.touchTimer.reset();
                break;
            case 64:
                MotionEvent motionevent = (MotionEvent) message.obj;
                mixView.sendOffsetEvent(motionevent, true);
                // The event in message 64 is recycled right after sending, so nothing may read it
                // afterwards.
                motionevent.recycle();
                // The defer flag is reset before the deferred events are replayed through
                // onTouchEvent. The list is recycled only after every one of them has run.
                HcrMixView.resetDeferFlag(mixView);
                if (!HcrMixView.getDeferredEvents(mixView).isEmpty()) {
                    for (MotionEvent motionevent1 : (ArrayList<MotionEvent>) HcrMixView.getDeferredEvents(mixView))
                        mixView.onTouchEvent(motionevent1);

                    HcrMixView hcrmixview = mixView;
                    HcrMixView.recycleEvents(HcrMixView.getDeferredEvents(mixView));
                }
                break;
        }
    }
}
