/*
 * Hosts handwriting strokes: drawing is delegated to a HandWritingDrawer, which asks for redraws
 * through invalidateListener, an InvalidateRelay wrapping this view, and the drawer's painter is
 * closed when the view leaves its window.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

import unnamed.GestureViewHandler;
import unnamed.HandWritingDrawer;
import unnamed.InvalidateRelay;

public class GestureView extends View{
  // notified by the drawer when the view needs to be invalidated
  public OnInvalidateListener invalidateListener;
  private HandWritingDrawer drawer;
  private Handler handler;
  
  public GestureView(Context context) {
    super(context);
    invalidateListener = new InvalidateRelay(this);
    handler = new GestureViewHandler(this);
    // The listener must exist before the drawer is built, since it is handed to the drawer here.
    drawer = new HandWritingDrawer(context, invalidateListener);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    drawer.draw(canvas);
  }
  
  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    drawer.closePainter();
  }

/**
 * Gets drawer. <br>
 * @param gestureView 
 * @return the drawer.
 *
 */
public static HandWritingDrawer getDrawer(GestureView gestureView) {
  return gestureView.drawer;
}
}
