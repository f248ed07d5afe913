/*
 * Implements PointerAccessor by passing each call straight to a MotionEvent pointer method;
 * indexes and ids are not checked here, so a bad value fails inside MotionEvent.
 */
package unnamed;

import android.view.MotionEvent;

final class PointerHelperCompat
  implements PointerAccessor
{
  @Override
  public final int getPointerId(MotionEvent event, int pointerIndex)
  {
    return event.getPointerId(pointerIndex);
  }

  @Override
  public final int getToolType(MotionEvent event, int pointerId)
  {
    return event.findPointerIndex(pointerId);
  }

  @Override
  public final float getX(MotionEvent event, int pointerIndex)
  {
    return event.getX(pointerIndex);
  }

  @Override
  public final float getY(MotionEvent event, int pointerIndex)
  {
    return event.getY(pointerIndex);
  }
}
