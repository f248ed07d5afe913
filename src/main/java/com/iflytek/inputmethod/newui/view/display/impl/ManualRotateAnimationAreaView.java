/*
 * Runs the same attach/detach message loop for a RotatingImageArea drawer. The angle is reset to 0
 * on each attach, so rotation restarts every time the view is shown. The drawer must be set
 * through setRenderer before attach.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

import unnamed.RotatingImageArea;

public class ManualRotateAnimationAreaView extends NormalAreaView {

  public ManualRotateAnimationAreaView(Context context) {
    super(context);
  }

  /**
   * @see android.view.View#onAttachedToWindow()
   */
  @Override
  protected void onAttachedToWindow() {
    RotatingImageArea fa = (RotatingImageArea) this.drawer;
    fa.rotationAngle = 0;
    fa.handler.sendEmptyMessageDelayed(0, fa.frameDuration);
    super.onAttachedToWindow();
  }
  
  /**
   * @see android.view.View#onDetachedFromWindow()
   */
  @Override
  protected void onDetachedFromWindow() {
    ((RotatingImageArea) this.drawer).handler.removeMessages(0);
    super.onDetachedFromWindow();
  }
}
