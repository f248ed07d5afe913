/*
 * Countdown started by onAnimationStart that calls the controller's onAnimationEnd(null) when it
 * finishes, so the flip's START state ends; ticks are ignored.
 */
package unnamed;

import android.os.CountDownTimer;

final class FlipAnimationTimer extends CountDownTimer
{
  final BaseKeyboardController controller;

  FlipAnimationTimer(BaseKeyboardController paramBaseKeyboardController, long paramLong1, long paramLong2)
  {
    super(paramLong1, paramLong2);
    this.controller = paramBaseKeyboardController;
  }

  public final void onFinish()
  {
    this.controller.onAnimationEnd(null);
  }

  public final void onTick(long paramLong)
  {
  }
}
