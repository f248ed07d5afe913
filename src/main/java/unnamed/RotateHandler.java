/*
 * Timer tick for RotatingImageArea. Each message adds rotationStep to the angle, wraps it,
 * notifies the listener and posts the next message after frameDuration.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

// RotatingImageArea Handler类
final class RotateHandler extends Handler {

    RotateHandler(RotatingImageArea owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.rotationAngle = owner.rotationAngle + owner.rotationStep;
        // For example, 350 + 30 = 380 becomes 20. A negative sum keeps its sign under Java's %, so
        // angles stay between -359 and 359.
        owner.rotationAngle = owner.rotationAngle % 360;
        owner.listener.onScrollStop();
        sendEmptyMessageDelayed(0, owner.frameDuration);
    }

    final RotatingImageArea owner;
}
