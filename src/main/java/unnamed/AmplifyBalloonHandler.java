/*
 * Shows an enlarged preview balloon above a touched key in a timed popup window. show stores the
 * balloon data, resolves its size config against the screen size (scaled when single-hand mode has
 * a positive ratio) and creates the view once. handleTouch then fills the data with the key's
 * first icon, first label, default drawable or text, measures the view at least as large as the
 * key, lets BalloonPositionHelper compute the window location, and either updates the showing
 * popup or dismisses the host's other popups and shows it. show must run before handleTouch, which
 * relies on the stored data and view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.display.AmplifyBallonView;
import com.iflytek.util.TimerPopupWindow;

public final class AmplifyBalloonHandler extends BalloonHandler
{
  private AmplifyBallonView balloonView;
  private BalloonStyleData balloonData;

  public AmplifyBalloonHandler(TimerPopupWindow popupWindow, InputHost inputController)
  {
    super(popupWindow, inputController);
  }

  @Override
  public final String dismissAfter(long delay)
  {
    // The popup window does the timing; this always returns null.
    this.popupWindow.delayedDismiss(delay);
    return null;
  }

  @Override
  public final void show(BalloonData data, StyleDataGroup layoutType, boolean flag)
  {
    super.show(data, layoutType, flag);
    // Callers must pass a BalloonStyleData, or the cast throws ClassCastException.
    this.balloonData = ((BalloonStyleData)data);
    LayoutParams config = this.balloonData.getBalloonConfig();
    AppConfig2 appConfig = AppConfig2.getInstance();
    int width = appConfig.getScreenWidth();
    int height = appConfig.getScreenHeight();
    if (appConfig.isSingleHandStyleEnabled())
    {
      float scale = appConfig.getSingleHandRatio();
      // A non-positive ratio keeps full-screen dimensions; e.g. 1080x1920 with ratio 0.8 gives
      // 864x1536.
      if (scale > 0.0F)
      {
        width = (int)(width * scale);
        height = (int)(height * scale);
      }
    }
    config.resolveHeight((float)height);
    config.resolveWidth((float)width);
    config.computePadding(width, height);
    if (this.balloonView == null)
      this.balloonView = new AmplifyBallonView(this.context);
    this.balloonView.setBalloonData(this.balloonData);
  }

  @Override
  public final boolean onTouch(MotionEvent event)
  {
    // Returns false so raw touch events are not consumed here; the balloon is driven through
    // handleTouch.
    return false;
  }

  @Override
  public final boolean handleTouch(TouchStateController touchState, MotionEvent event, int offset, boolean flag)
  {
    TextStyleData keyInfo = touchState.getCurrentKeyInfo();
    SkinIconInfo iconInfo = keyInfo.getDrawableData();
    // The balloon is skipped only when the balloon setting is off and the key's icon info is not
    // visible; either one being true lets it show.
    if ((!((Boolean)PreferenceHelper.themeStore.get("setting_balloon_enable")).booleanValue()) && (!iconInfo.isVisible()))
      return false;
    // Both fields are cleared first so content from the previous key can't remain.
    this.balloonData.setBackground((Drawable)null);
    this.balloonData.setText((String)null);
    Drawable[] icons = iconInfo.getIcons();
    String[] labels = iconInfo.getLabels();
    // Content priority: first icon, then first label, then the default style's drawable, then the
    // current candidate for special candidates, finally the key name.
    if ((icons != null) && (icons.length > 0))
    {
      this.balloonData.setBackground(icons[0]);
    }
    else if ((labels != null) && (labels.length > 0))
    {
      this.balloonData.setText(labels[0]);
    }
    else
    {
      StyleData styleData = keyInfo.getDefaultStyle();
      if ((styleData != null) && (styleData.getDrawable() != null))
        this.balloonData.setBackground(styleData.getDrawable());
      else if (touchState.isSpecialCandidate())
        this.balloonData.setText(touchState.getCurrentCandidate());
      else
        this.balloonData.setText(keyInfo.getName());
    }
    // The content view is swapped only when a different view is installed, dismissing the popup
    // first if it is showing.
    if (this.popupWindow.getContentView() != this.balloonView)
    {
      if (this.popupWindow.isShowing())
        this.popupWindow.dismiss();
      this.popupWindow.setContentView(this.balloonView);
    }
    LayoutParams config = this.balloonData.getBalloonConfig();
    LayoutParams position = touchState.getPosition();
    int preferredWidth = (int)config.getWidth();
    int preferredHeight = (int)config.getHeight();
    // Mode 0 is MeasureSpec.UNSPECIFIED, so the size is only a hint: the larger of the configured
    // balloon size and the key size, e.g. config width 120 and key width 90 gives 120.
    int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(preferredWidth, (int)position.getWidth()), 0);
    int heightSpec = View.MeasureSpec.makeMeasureSpec(Math.max(preferredHeight, (int)position.getHeight()), 0);
    // forceLayout makes measure recompute even when the specs equal the last pass, since the
    // content just changed.
    this.balloonView.forceLayout();
    this.balloonView.measure(widthSpec, heightSpec);
    int measuredWidth = this.balloonView.getMeasuredWidth();
    int measuredHeight = this.balloonView.getMeasuredHeight();
    this.popupWindow.setWidth(measuredWidth);
    this.popupWindow.setHeight(measuredHeight);
    BalloonPositionHelper.positionBalloon(this.popupWindow, position, this.balloonData, offset, this.location);
    // A showing popup is moved and resized in place; otherwise other popups are dismissed before
    // this one is shown.
    if (this.popupWindow.isShowing())
    {
      this.popupWindow.delayedUpdate(0L, this.location, measuredWidth, measuredHeight);
      return true;
    }
    this.inputController.dismissPopups();
    this.popupWindow.delayedShow(0L, this.location, measuredWidth, measuredHeight);
    return true;
  }
}
