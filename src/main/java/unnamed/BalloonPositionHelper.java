package unnamed;

import android.content.Context;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.BalloonData;
import com.iflytek.util.TimerPopupWindow;

import java.util.HashMap;

public final class BalloonPositionHelper
{
  Context context;
  HashMap cache;
  BalloonHandler balloonHandler;
  InputHost host;
  TimerPopupWindow popupWindow;

  public BalloonPositionHelper(InputHost inputController)
  {
    this.host = inputController;
    this.context = inputController.getContext();
  }

  static StyleDataGroup currentBalloonStyle()
  {
    if (SkinManager2.instance == null)
      SkinManager2.instance = new SkinManager2();
    SymbolDataApi panelSource = SkinManager2.instance.getPanelSource();
    if (panelSource != null)
      return panelSource.getSymbolData(AppConfig2.getInstance().isScreenLandscape());
    return null;
  }

  /**
   * Writes x, y into location. x centers the popup over the key, e.g. key x 100, width 80 and
   * popup 120 give 80.
   */
  public static void positionBalloon(TimerPopupWindow popupWindow, LayoutParams keyPosition, BalloonData data, int offset, int[] location)
  {
    location[0] = 0;
    location[1] = 0;
    // center the balloon horizontally over the key
    int x = (int)(keyPosition.getExtraWidth() - (popupWindow.getWidth() - keyPosition.getWidth()) / 2.0F) + 0;
    float keyY = keyPosition.getExtraHeight();
    // The data's timeout value is used as a vertical gap in pixels.
    int balloonOffset = data.getTimeout();
    AppConfig2 appConfig = AppConfig2.getInstance();
    int y;
    if ((!appConfig.isLegacySdk()) && (!appConfig.isScreenLandscape()))
    {
      // Anchored at the top (TimerPopupWindow's gravity in portrait on current SDKs), the balloon
      // sits above the key by its height plus both offsets.
      y = (int)(keyY - popupWindow.getHeight() - balloonOffset - offset);
    }
    else
    {
      View parent = popupWindow.getParent();
      // Anchored at the bottom (legacy SDKs, landscape), y is measured from the parent's bottom when
      // a parent exists.
      y = (int)((parent != null ? parent.getHeight() - keyY : keyY) + balloonOffset + offset);
    }
    location[0] = x;
    location[1] = y;
  }
}
