/*
 * Reads the action code and pointer index with getActionMasked and getActionIndex instead of
 * masking getAction bits, and overrides only those two hooks of the multi-touch controller.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class ModernTouchController extends MultiTouchController
{
  public ModernTouchController(Context paramContext, GestureHost paramKeyActionSender, TouchFocusHost paramConfigProvider)
  {
    super(paramContext, paramKeyActionSender, paramConfigProvider);
  }

  protected final int getActionCode(MotionEvent paramMotionEvent)
  {
    return paramMotionEvent.getActionMasked();
  }

  protected final int getPointerIndex(MotionEvent paramMotionEvent)
  {
    return paramMotionEvent.getActionIndex();
  }
}
