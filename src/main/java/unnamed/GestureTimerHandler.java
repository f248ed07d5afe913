/*
 * Runs the delayed messages GestureController posts, acting on its current key. Message 1 starts a
 * long press. Message 2 re-posts itself every 50 ms while the special key stays pressable, and
 * otherwise posts 5 after 900 ms. Message 5 notifies the key label, and message 4 updates the key
 * carried in the message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

final class GestureTimerHandler extends Handler {
    /**
     * Weak, so queued messages don't keep the controller reachable; once it is collected they do
     * nothing.
     */
    private WeakReference controllerRef;

    GestureTimerHandler(GestureController gesturecontroller) {
        controllerRef = new WeakReference(gesturecontroller);
    }

    @Override
    public final void handleMessage(Message message) {
        GestureController gesturecontroller = (GestureController) controllerRef.get();
        if (gesturecontroller != null) {
            TouchStateController touchstatecontroller = gesturecontroller.currentKey;
            // All codes except 4 need a current key; 4 carries its own key and runs even after the
            // touch ended.
            if (touchstatecontroller != null || message.what == 4) {
                switch (message.what) {
                    case 1:
                        gesturecontroller.longPressing = true;
                        touchstatecontroller.onLongPress((MotionEvent) message.obj);
                        break;
                    case 2:
                        if (touchstatecontroller.isSpecialKey()) {
                            if (touchstatecontroller.isKeyPressable())
                                sendEmptyMessageDelayed(2, 50L);
                            else
                                sendEmptyMessageDelayed(5, 900L);
                        }
                        break;
                    case 4:
                        ((TouchStateController) message.obj).onCandidateUpdate();
                        break;
                    case 5:
                        touchstatecontroller.notifyKeyLabel();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
