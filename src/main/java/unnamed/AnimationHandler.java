/*
 * Drives a frame animation of a MyAnimationView from handler messages. Every message advances the
 * view's frame index. Message 101 moves the view's position to that frame's coordinates and
 * redraws it, while message 102, or a frame update that fails, reports the end to the view's
 * listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.about.MyAnimationView;
import com.iflytek.util.DebugLog;

public final class AnimationHandler extends Handler
{

    public AnimationHandler(MyAnimationView myanimationview)
    {
        view = myanimationview;
    }

    @Override
    public final void handleMessage(Message message)
    {
        DebugLog.d("GuideActivity", "handleMessage = " + message.what);
        MyAnimationView.incrementFrameIndex(view);
        // The index is advanced before the switch for every message, including codes the switch
        // ignores.
        switch(message.what)
        {
        case 101:
            try
            {
                // Once the index passes the last frame the array read throws, and the catch turns
                // that into the end of the animation.
                MyAnimationView.getPosition(view).x = MyAnimationView.getXs(view)[MyAnimationView.getFrameIndex(view)];
                MyAnimationView.getPosition(view).y = MyAnimationView.getYs(view)[MyAnimationView.getFrameIndex(view)];
                if(MyAnimationView.getFrameIndex(view) < MyAnimationView.getXs(view).length)
                    view.invalidate();
                return;
            }
            catch(Exception exception)
            {
                DebugLog.d("GuideActivity", "e = " + exception);
            }
            break;

        case 102:
            break;

        default:
            return;
        }
        // reached on message 102 or when a frame update fails
        MyAnimationView.getListener(view).onAnimationEnd();
    }

    final MyAnimationView view;
}
