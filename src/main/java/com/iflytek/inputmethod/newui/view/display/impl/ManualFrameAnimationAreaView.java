/*
 * Runs a frame animation only while attached: attaching queues message 0 on the drawer's handler
 * after one frame duration, and detaching removes any pending message 0. The drawer must be a
 * FrameAnimationArea2, set through setRenderer before attach.
 */
package com.iflytek.inputmethod.newui.view.display.impl;

import android.content.Context;

import unnamed.FrameAnimationArea2;

public class ManualFrameAnimationAreaView extends NormalAreaView {

  public ManualFrameAnimationAreaView(Context context) {
    super(context);
  }

  /**
   * @see android.view.View#onAttachedToWindow()
   */
  @Override
  protected void onAttachedToWindow() {
    FrameAnimationArea2 fa = (FrameAnimationArea2) this.drawer;
    fa.handler.sendEmptyMessageDelayed(0, fa.frameDuration);
    super.onAttachedToWindow();
  }
  
  /**
   * @see android.view.View#onDetachedFromWindow()
   */
  @Override
  protected void onDetachedFromWindow() {
    ((FrameAnimationArea2) this.drawer).handler.removeMessages(0);
    super.onDetachedFromWindow();
  }
}
