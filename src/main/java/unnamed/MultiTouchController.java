/*
 * Turns multi-pointer events into single-pointer down and up events for the active controller, on
 * layouts whose data enables it. handleMultiTouch tracks one pointer index at a time. When a new
 * pointer goes down, it sends a synthetic up for the tracked pointer and, if the layout name and
 * touched panel are unchanged, a synthetic down for the new one. Pointer ups and the final
 * single-pointer up release the tracked pointer. Single-pointer input outside this mode, or
 * layouts without the feature, go to handleTouch.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class MultiTouchController extends BaseKeyboardController
{
  private boolean multiTouchActive = false;
  /**
   * Index, within the current event, of the pointer whose synthetic down was sent last.
   */
  private int secondPointerIndex = 0;

  public MultiTouchController(Context paramContext, GestureHost paramKeyActionSender, TouchFocusHost paramConfigProvider)
  {
    super(paramContext, paramKeyActionSender, paramConfigProvider);
  }

  /**
   * Builds a one-pointer event at the given pointer's position with the given action, keeping the
   * times and meta state. It returns null if reading the pointer throws, such as for an index out
   * of range, and callers skip a null event.
   */
  private static MotionEvent createPointerEvent(MotionEvent paramMotionEvent, int paramInt1, int paramInt2)
  {
    MotionEvent localMotionEvent = null;
    float f1;
    float f2;
    try
    {
      f1 = paramMotionEvent.getX(paramInt1);
      f2 = paramMotionEvent.getY(paramInt1);
      localMotionEvent = MotionEvent.obtain(paramMotionEvent.getDownTime(), paramMotionEvent.getEventTime(), paramInt2, f1, f2, paramMotionEvent.getMetaState());
    }
    catch (Exception localException)
    {
    }
    return localMotionEvent;
  }

  protected int getActionCode(MotionEvent paramMotionEvent)
  {
    return 0xFF & paramMotionEvent.getAction();
  }

  protected int getPointerIndex(MotionEvent paramMotionEvent)
  {
    // Bits 8 to 15 of getAction hold the index of the pointer that changed, and that value is
    // passed to findPointerIndex.
    return paramMotionEvent.findPointerIndex((0xFF00 & paramMotionEvent.getAction()) >>> 8);
  }

  public final boolean handleMultiTouch(MotionEvent paramMotionEvent)
  {
    boolean bool1;
    // The mode starts on the first event with two or more pointers. It lasts until a release below
    // clears the flag, even after the pointer count drops to one.
    if ((this.activeKeyboard.getLayoutData().isEnabled()) && ((paramMotionEvent.getPointerCount() > 1) || (this.multiTouchActive)))
    {
      this.multiTouchActive = true;
      if (paramMotionEvent.getPointerCount() == 1)
      {
        // With one pointer left, only an up (1) ends the mode, releasing through index 0; other
        // single-pointer events are consumed and send nothing.
        if (paramMotionEvent.getAction() == 1)
        {
          MotionEvent localMotionEvent3 = createPointerEvent(paramMotionEvent, 0, 1);
          if (localMotionEvent3 != null)
            this.activeKeyboard.onTouchEvent(localMotionEvent3);
          this.multiTouchActive = false;
          this.secondPointerIndex = 0;
        }
      }
      else
      {
        int i = getActionCode(paramMotionEvent);
        // Pointer down (5): the tracked pointer is released first. The new one is pressed only if
        // getText and the panel under it are unchanged; if the up switched layouts or the new
        // pointer lies on another panel, the mode ends.
        if (i == 5)
        {
          String str = getText();
          MotionEvent localMotionEvent2 = createPointerEvent(paramMotionEvent, this.secondPointerIndex, 1);
          if (localMotionEvent2 != null)
            this.activeKeyboard.onTouchEvent(localMotionEvent2);
          this.secondPointerIndex = getPointerIndex(paramMotionEvent);
          KeyboardPanel localKeyboardPanel = this.activeKeyboard.findPanelAt(paramMotionEvent.getX(this.secondPointerIndex), paramMotionEvent.getY(this.secondPointerIndex));
          if ((str.equals(getText())) && (localKeyboardPanel == this.activeKeyboard.touchedPanel))
          {
            MotionEvent localMotionEvent1 = createPointerEvent(paramMotionEvent, this.secondPointerIndex, 0);
            if (localMotionEvent1 != null)
              this.activeKeyboard.onTouchEvent(localMotionEvent1);
          }
          else
          {
            this.multiTouchActive = false;
            this.secondPointerIndex = 0;
          }
        }
        else if (i == 6)
        {
          // Pointer up (6): lifting the tracked pointer sends its up and ends the mode. Lifting a
          // lower index shifts the later indices down by one, so a tracked index of 2 becomes 1; a
          // higher index needs no change.
          int j = getPointerIndex(paramMotionEvent);
          if (j == this.secondPointerIndex)
          {
            MotionEvent localMotionEvent = createPointerEvent(paramMotionEvent, this.secondPointerIndex, 1);
            if (localMotionEvent != null)
              this.activeKeyboard.onTouchEvent(localMotionEvent);
            this.multiTouchActive = false;
            this.secondPointerIndex = 0;
          }
          else if (j < this.secondPointerIndex)
          {
            this.secondPointerIndex = (-1 + this.secondPointerIndex);
          }
        }
      }
      // Every event handled in this mode reports consumed, including those that send nothing.
      bool1 = true;
    }
    else
    {
      boolean bool2 = handleTouch(paramMotionEvent);
      bool1 = bool2;
    }
    return bool1;
  }

  public boolean onTouch(MotionEvent paramMotionEvent)
  {
    return handleMultiTouch(paramMotionEvent);
  }

  public final void onDetach()
  {
    // Clearing the tracking here means a detach during a multi-pointer sequence does not leave the
    // mode active for the next touch.
    this.multiTouchActive = false;
    this.secondPointerIndex = 0;
    super.onDetach();
  }
}
