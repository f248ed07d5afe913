/*
 * Forwards each container touch to the controller's onTouch, so subclass overrides receive it, but
 * reports every touch as consumed without dispatching it while the controller is hidden.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class BaseTouchListener
  implements View.OnTouchListener
{
  final BaseKeyboardController controller;

  BaseTouchListener(BaseKeyboardController paramBaseKeyboardController)
  {
    this.controller = paramBaseKeyboardController;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    BaseKeyboardController localBaseKeyboardController = this.controller;
    boolean bool2;
    if (localBaseKeyboardController.hidden)
    {
      bool2 = true;
    }
    else
    {
      boolean bool1 = localBaseKeyboardController.onTouch(paramMotionEvent);
      bool2 = bool1;
    }
    return bool2;
  }
}
