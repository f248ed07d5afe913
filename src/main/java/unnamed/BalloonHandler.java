/*
 * Base for key preview balloons shown in a TimerPopupWindow, holding the popup, the input host,
 * its context and a reusable location array. show and hide only track visibility and the current
 * style group; subclasses implement touch handling and delayed dismissal.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.util.TimerPopupWindow;

public abstract class BalloonHandler
{
  protected Context context;
  protected InputHost inputController;
  protected StyleDataGroup layoutType;
  protected int[] location;
  protected TimerPopupWindow popupWindow;
  protected boolean visible;

  public BalloonHandler(TimerPopupWindow popupWindow, InputHost inputController)
  {
    this.popupWindow = popupWindow;
    this.inputController = inputController;
    this.context = inputController.getContext();
    // Allocated once and reused as the x,y output of each positioning pass.
    this.location = new int[2];
  }

  public abstract String dismissAfter(long delay);

  public final void hide()
  {
    this.visible = false;
  }

  public abstract boolean handleTouch(TouchStateController touchState, MotionEvent event, int offset, boolean flag);

  public final boolean isVisible()
  {
    return this.visible;
  }

  public void show(BalloonData data, StyleDataGroup layoutType, boolean flag)
  {
    this.visible = true;
    this.layoutType = layoutType;
  }

  public abstract boolean onTouch(MotionEvent event);
}
