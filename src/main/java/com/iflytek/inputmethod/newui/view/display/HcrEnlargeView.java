/*
 * Lets the handwriting area grow to a larger size once handwriting starts. setEnlargeSize turns
 * the mode on; enterHcrInput then switches sizeMode to ENLARGE and requests a layout. onMeasure
 * applies the larger size, moves buffered touch events down by offsetY and flushes them. For the
 * next few moves, dispatchHcrEvent adds offsetY to large upward jumps. reset returns to INIT and
 * turns the mode off.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;

import com.iflytek.util.DebugLog;

import unnamed.EnlargeViewHandler;
import unnamed.GestureHost;
import unnamed.StateToggle;

public class HcrEnlargeView extends HcrMixView {
  // 参数，offsetY为Y方向偏移，threshold为阈值
  private int enlargedWidth;
  private int enlargedHeight;
  private int offsetY;
  private float threshold;
  private boolean enlargeActive;//指示放大模式是否开启
  // 辅助计数
  private int moveCount = -1;
  // 运行时变量
  private float lastY;
  private HcrEnlargeView$SizeMode sizeMode = HcrEnlargeView$SizeMode.INIT;
  private boolean skipTouch = false;
  
  private Handler handler = new EnlargeViewHandler(this);
  

  public HcrEnlargeView(Context context, GestureHost gestureHost, StateToggle stateToggle) {
    super(context, gestureHost, stateToggle);
  }
  /**
   * 设置放大尺寸
   * @param width
   * @param height
   */
  public final void setEnlargeSize(int width, int height) {
    enlargedWidth = width;
    enlargedHeight = height;
    enlargeActive = true;
    // Uses viewHeight at call time; e.g. view 300 and enlarged 500 give offsetY 200 and threshold
    // 80.
    offsetY = enlargedHeight - viewHeight;
    threshold = offsetY * 0.4f;
    setDrawerSize(width, height);
  }
  /**
   * 禁用放大模式
   */
  public final void deactivate() {
    enlargeActive = false;
  }
  
  @Override
  protected final boolean shouldIntercept(MotionEvent event) {
    // While skipTouch is set, from entering enlarged input until the next measure, every event is
    // reported as intercepted.
    if(skipTouch){
      return true;
    }else{
      return super.shouldIntercept(event);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = viewWidth;
    int height = viewHeight;
    if (enlargeActive && sizeMode == HcrEnlargeView$SizeMode.ENLARGE) {
      width = enlargedWidth;
      height = enlargedHeight;
    }
    setMeasuredDimension(width, height);
    if (enlargeActive) {
      if (sizeMode == HcrEnlargeView$SizeMode.ENLARGE) {
        DebugLog.i("HcrEnlargeView", "onMeasure__2.1 ENLARGE");
        // Buffered events are moved down by offsetY before flushing, and moveCount 0 starts the
        // move correction in dispatchHcrEvent; INIT sets it back to -1, which turns the correction
        // off.
        for(int i = 0; i < touchEvents.size(); i++) {
          MotionEvent motionEvent = (MotionEvent) touchEvents.get(i);
          motionEvent.offsetLocation(0, offsetY);
        }
        flushTouchEvents();
        moveCount = 0;
      } else if (sizeMode == HcrEnlargeView$SizeMode.INIT) {
        moveCount = -1;
      }
    }
    // Clears the touch block set in enterHcrInput once the new size has been measured.
    skipTouch = false;
  }
  @Override
  protected final void dispatchHcrEvent(MotionEvent event) {
    if(enlargeActive) {
      float curX = event.getX();
      float curY = event.getY();
      switch (event.getAction()) {
        // 按下时记录坐标
        case MotionEvent.ACTION_DOWN:
          lastY = curY;
          break;
        // 放大后的前几次移动中，向上移动达到阈值时加上偏移
        case MotionEvent.ACTION_MOVE:
          if (moveCount >= 0){
            moveCount++;
            // Only moves 1 to 5 after enlarging are checked. With threshold 80 and offsetY 200, a
            // move from lastY 400 to 300 rises 100, so y becomes 500; lastY keeps the corrected
            // value.
            if (moveCount <= 5 && Integer.parseInt(Build.VERSION.SDK) > 8) {
              if (Math.abs(curY - lastY) >= threshold && curY < lastY) {
                curY= curY + offsetY;
                event.setLocation(curX, curY);
              }
              lastY = curY;
            }
          }else{
        	  lastY = curY;
          }
          break;
      }
    }
    super.dispatchHcrEvent(event);
  }
  /**
   * 重置状态
   */
  @Override
  public final void reset() {
    if (enlargeActive) {
      enlargeActive = false;
      skipTouch = false;
      if (sizeMode == HcrEnlargeView$SizeMode.ENLARGE) {
        sizeMode = HcrEnlargeView$SizeMode.INIT;
        requestLayout();
      }
      sizeMode = HcrEnlargeView$SizeMode.INIT;
    }
    super.reset();
  }
  @Override
  public final void enterHcrInput() {
    // 放大模式开启时切换为放大尺寸
    if (enlargeActive) {
      PadHcrStateManagement management = stateManager;
      PadHcrStateManagement$PadInputState state = PadHcrStateManagement$PadInputState.HcrInput;
      // state is HcrInput, so this condition always holds and inputState becomes HcrInput.
      if (management.inputState != PadHcrStateManagement$PadInputState.HcrInput
          || state != PadHcrStateManagement$PadInputState.PinyinInput) {
        management.inputState = state;
      }
      sendFlushMessage();
      stateToggle.setMode(offsetY);
      skipTouch = true;
      if (sizeMode == HcrEnlargeView$SizeMode.INIT) {
        sizeMode = HcrEnlargeView$SizeMode.ENLARGE;
        requestLayout();
      }
    } else {
      super.enterHcrInput();
    }
  }
  
  @Override
  public final void enableHcr() {
    super.enableHcr();
    if (enlargeActive) {
      handler.sendEmptyMessage(0);
    }
  }
  public static int getOffsetY(HcrEnlargeView hcrEnlargeView) {
	return hcrEnlargeView.offsetY;
  }

  public static boolean enableSkipTouch(HcrEnlargeView hcrEnlargeView) {
	hcrEnlargeView.skipTouch = true;
	return true;
  }

  /**
   * Unlike reset, leaves enlargeActive and skipTouch as they are.
   */
  public static void resetSizeMode(HcrEnlargeView hcrEnlargeView) {
	if (hcrEnlargeView.sizeMode == HcrEnlargeView$SizeMode.ENLARGE) {
        hcrEnlargeView.sizeMode = HcrEnlargeView$SizeMode.INIT;
        hcrEnlargeView.requestLayout();
      }
  }
}
