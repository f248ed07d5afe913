/*
 * Touch listener on the panel controller's container. While touchLocked is set it reports each
 * touch as consumed without dispatching it. Otherwise it returns the result of
 * KeyboardPanelController.onTouch, which is false when no target panel or rect exists.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardTouchListener
  implements View.OnTouchListener
{
  final KeyboardPanelController controller;

  KeyboardTouchListener(KeyboardPanelController paramKeyboardPanelController)
  {
    this.controller = paramKeyboardPanelController;
  }

  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    KeyboardPanelController localKeyboardPanelController = this.controller;
    boolean bool2;
    if (localKeyboardPanelController.touchLocked)
    {
      bool2 = true;
    }
    else
    {
      boolean bool1 = localKeyboardPanelController.onTouch(paramMotionEvent);
      bool2 = bool1;
    }
    return bool2;
  }
}
