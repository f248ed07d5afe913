/*
 * Timer tick for FrameAnimationArea2. Each message raises the owner's frameIndex, notifies its
 * listener and posts the next message after frameDuration, so a single first message keeps the
 * loop going.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

// FrameAnimationArea2 的 handler
final class FrameHandler extends Handler {

    FrameHandler(FrameAnimationArea2 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        owner.frameIndex++;
        owner.listener.onScrollStop();
        sendEmptyMessageDelayed(0, owner.frameDuration);
    }

    final FrameAnimationArea2 owner;
}
