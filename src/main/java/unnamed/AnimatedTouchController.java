/*
 * Keeps the multi-touch handling of its parent but swallows every touch while a view animation
 * runs. On layout types 3 to 6, a touch below a height threshold first asks the key action sender
 * to reset its mode. The animating flag is set in onAnimationStart and cleared in onAnimationEnd.
 * Both callbacks forward to the parent, so its gesture state and timer still update.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.Animation;

import com.iflytek.util.DebugLog;

public class AnimatedTouchController extends ModernTouchController
{
  private static final String TAG = AnimatedTouchController.class.getSimpleName();
  private boolean animating;

  public AnimatedTouchController(Context paramContext, GestureHost paramKeyActionSender, TouchFocusHost paramConfigProvider)
  {
    super(paramContext, paramKeyActionSender, paramConfigProvider);
  }

  public final boolean onTouch(MotionEvent paramMotionEvent)
  {
    boolean bool = false;
    int i = this.keyActionSender.getLayoutType();
    int j = getTextView().getHeight() / 5;
    int k;
    // In portrait the threshold is a fifth of the container height and in landscape the full
    // height. For a 250 px tall view, a portrait touch at y 60 passes the 50 px threshold and
    // triggers the reset, while a landscape touch at y 60 does not.
    if (this.screenInfo.isScreenLandscape())
      k = getTextView().getHeight();
    else
      k = j;
    DebugLog.d(TAG, "cancel: " + paramMotionEvent.getY());
    if ((i == 3) || (i == 4) || (i == 5) || (i == 6))
      bool = true;
    if ((bool) && (paramMotionEvent.getY() > k))
      this.keyActionSender.resetMode();
    // While animating, the event is reported as consumed but reaches no key; the mode reset above
    // has already run.
    if (this.animating)
      return true;
    return handleMultiTouch(paramMotionEvent);
  }

  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return onTouch(paramMotionEvent);
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    DebugLog.d(TAG, "onAnimationEnd");
    this.animating = false;
    super.onAnimationEnd(paramAnimation);
  }

  public void onAnimationStart(Animation paramAnimation)
  {
    DebugLog.d(TAG, "onAnimationStart");
    this.animating = true;
    super.onAnimationStart(paramAnimation);
  }
}
