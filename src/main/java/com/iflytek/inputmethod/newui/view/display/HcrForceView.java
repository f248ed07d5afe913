/*
 * Adds a forced handwriting mode and a layout-switch icon to the enlargeable handwriting view.
 * onDraw draws one of two icons depending on the Input_Layout state and records its bounds in
 * hitRect. onTouchEvent turns a tap inside that rectangle into a candidate ModeState with the
 * other layout. Other touches go through sendAdjustedEvent when handwriting is off, to the parent
 * when not forced, and otherwise through a state machine on stateManager.inputState. That machine
 * decides per gesture between keyboard and handwriting. While forced, flush requests go to
 * forceHandler as message 4.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.entity.state.impl.InputModeType;
import com.iflytek.util.DebugLog;

import unnamed.DimenRes;
import unnamed.DrawableIds;
import unnamed.ForceViewHandler;
import unnamed.GestureHost;
import unnamed.ImeEnvironment;
import unnamed.ModeState;
import unnamed.ModeStateImpl;
import unnamed.StateToggle;

public class HcrForceView extends HcrEnlargeView {
  
  private final static String TAG = HcrForceView.class.getSimpleName();
  private boolean forceEnabled;
  /**
   * Set when a press starts on the switch icon; every event is then consumed until UP or CANCEL.
   */
  private boolean pressedInRect;
  private Handler forceHandler = new ForceViewHandler(this);
  /* 控制区域数据 */
  private Rect hitRect = new Rect();
  /* 两个图标的外间距 */
  private int topMargin;
  private int rightMargin;
  /* 按键绘制 */
  private Drawable firstIcon;
  private int firstIconHeight;
  private int firstIconWidth;
  private Drawable secondIcon;
  private int secondIconHeight;
  private int secondIconWidth;
  
  @Override
  public final void sendFlushMessage() {
    if (forceEnabled) {
      forceHandler.sendEmptyMessage(4);
    } else {
      super.sendFlushMessage();
    }
  }
  
  /**
   * Sets forceEnabled. <br>
   * 
   * @param forceEnabled the forceEnabled to set.
   */
  public final void setForceEnabled(boolean forceEnabled) {
    this.forceEnabled = forceEnabled;
  }

  @Override
  public final void close() {
    if (forceEnabled) {
      forceEnabled = false;
      // Leaving forced mode also resets the touch timer; pending messages 4 and 32 are dropped in
      // every case.
      touchTimer.reset();
    }
    forceHandler.removeMessages(4);
    forceHandler.removeMessages(32);
    super.close();
  }
  
  @Override
  public final boolean isToggleVisible() {
    boolean b = false;
    if (forceEnabled) {
      b = stateToggle.isEnabled();
    }
    // Returns true when forced and the toggle is enabled; otherwise defers to the parent.
    return !b ? super.isToggleVisible() : b;
  }
  
  // 加载模式切换按键的图标
  public HcrForceView(Context context, GestureHost gestureHost, StateToggle stateToggle) {
    super(context, gestureHost, stateToggle);
    topMargin = (int) context.getResources().getDimension(DimenRes.switchTopMargin);
    rightMargin =  (int) context.getResources().getDimension(DimenRes.switchRightMargin);
    firstIcon = context.getResources().getDrawable(DrawableIds.rightSwitchIcon);
    firstIconHeight = firstIcon.getIntrinsicHeight();
    firstIconWidth = firstIcon.getIntrinsicWidth();
    secondIcon = context.getResources().getDrawable(DrawableIds.leftSwitchIcon);
    secondIconHeight = secondIcon.getIntrinsicHeight();
    secondIconWidth = secondIcon.getIntrinsicWidth();
  }

@Override
protected void onDraw(Canvas canvas) {
  super.onDraw(canvas);
  int left = 0;
  int top = 0;
  int right = 0;
  int bottom = 0;
  // Layout 2 puts the first icon at the top right: screen 720, icon width 48 and margin 12 give
  // left 660 and right 708.
  if(host.getMenuItem().getState(InputModeType.Input_Layout) == 2){
    left = ImeEnvironment.getInstance().getScreenWidth() - firstIconWidth - rightMargin ;
    top = topMargin;
    right = ImeEnvironment.getInstance().getScreenWidth() - rightMargin;
    bottom = topMargin + firstIconHeight;
    firstIcon.setBounds(left, top, right, bottom);
    firstIcon.draw(canvas);
  }else if(host.getMenuItem().getState(InputModeType.Input_Layout) == 1){
    // Layout 1 places the second icon at the handwriting area's maxX, minY corner.
    left = maxX;
    top = minY;
    right = left + secondIconWidth;
    bottom = minY + secondIconHeight;
    secondIcon.setBounds(left, top, right, bottom);
    secondIcon.draw(canvas);
  }
  // For any other layout the bounds stay zero, and an empty Rect never contains a point, so taps
  // cannot hit the switch.
  hitRect.left = left;
  hitRect.top = top;
  hitRect.right = right;
  hitRect.bottom = bottom;
}

/**
 * Keyboard type 2, panel 1 and method 3 are fixed; only Input_Layout differs, 2 for the full
 * keyboard and 1 otherwise.
 */
private static ModeState buildModeState(boolean isFullKeyboard) {
  ModeState pre = new ModeStateImpl();
  pre.setState((byte) 2, InputModeType.Keyboard_Type);
  pre.setState((byte) 1, InputModeType.Input_Panel);
  pre.setState((byte) 3, InputModeType.Input_Method);
  if (isFullKeyboard) {
    pre.setState((byte) 2, InputModeType.Input_Layout);
  } else {
    pre.setState((byte) 1, InputModeType.Input_Layout);
  }
  return pre;
}



  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int action = event.getAction();
    //按键走特殊流程
    if(action == MotionEvent.ACTION_DOWN && hitRect.contains((int)event.getX(), (int)event.getY())){
      pressedInRect = true;
      return true;
    }else if(pressedInRect){
      if(action == MotionEvent.ACTION_UP && hitRect.contains((int)event.getX(), (int)event.getY())){
        // Release inside the icon toggles the layout: state 2 requests layout 1, state 1 requests
        // layout 2.
        if(host.getMenuItem().getState(InputModeType.Input_Layout) == 2){
          host.setCandidate(buildModeState(false));
        }else if(host.getMenuItem().getState(InputModeType.Input_Layout) == 1){
          host.setCandidate(buildModeState(true));
        }
      }
      if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
        pressedInRect = false;
      }
      return true;
    }
    if(action == MotionEvent.ACTION_UP && action == MotionEvent.ACTION_CANCEL){
      pressedInRect = false;
    }
    // With handwriting disabled on the host, every event goes through sendAdjustedEvent and is
    // consumed.
    if(!host.isHcrEnabled()){
      sendAdjustedEvent(event, false);
      return true;
    }
    
    if(!forceEnabled){
      return super.onTouchEvent(event);
    }
    //无效提示显示时消费所有事件
    if(stateToggle.isPressed()){
      DebugLog.d(TAG,"isInvalidShowing");
      return true;
    }
    
    if(shouldIntercept(event)){
      DebugLog.d(TAG,"judgeViewShouldNoResponse");
      return true;
    }
    // hcrOffset is the view height less the host's top padding; the out-of-range test below
    // compares y with it.
    int maxValue = host.getPaddingTop();
    hcrOffset = getHeight() - maxValue;
    updateMultiLine();
    int touchAction = event.getAction();
    // On each press, a pinyin state becomes Idle when handwriting is available, so the press is
    // classified afresh below.
    if(touchAction == MotionEvent.ACTION_DOWN) {
      // 按下时根据手写是否可用切换输入状态
      if(stateManager.inputState == PadHcrStateManagement$PadInputState.PinyinInput && host.isHcrEnabled()){
        PadHcrStateManagement management = stateManager;
        PadHcrStateManagement$PadInputState state = PadHcrStateManagement$PadInputState.Idle;
        if (management.inputState != PadHcrStateManagement$PadInputState.HcrInput
            || state != PadHcrStateManagement$PadInputState.PinyinInput) {
          management.inputState = state;
        }
      }else if(stateManager.inputState == PadHcrStateManagement$PadInputState.Idle && !host.isHcrEnabled()){
        PadHcrStateManagement management = stateManager;
        PadHcrStateManagement$PadInputState state = PadHcrStateManagement$PadInputState.PinyinInput;
        if (management.inputState != PadHcrStateManagement$PadInputState.HcrInput
            || state != PadHcrStateManagement$PadInputState.PinyinInput) {
          management.inputState = state;
        }
      }
      // 判断按下点是否落在手写区域以外
      if(stateManager.inputState == PadHcrStateManagement$PadInputState.Idle){
        float xPos = event.getX();
        float yPos = event.getY();
        // outOfRange is computed only on a press in Idle and kept for the rest of the gesture. A
        // press is outside when it is right of maxX or below maxY while also below hcrOffset, or,
        // in single-line mode, above minY or left of minX.
        if(xPos > maxX && yPos > hcrOffset || yPos > maxY && yPos > hcrOffset || !multiLine && yPos < minY || !multiLine && xPos < minX){
          outOfRange = true;
        }else{
          outOfRange = false;
        }
      }
    }
    // Outside presses take the keyboard path, set the toggle flag and cancel pending message 32.
    if(outOfRange){
      sendAdjustedEvent(event, true);
      stateToggle.setFlag(true);
      forceHandler.removeMessages(32);
    } else if(stateManager.inputState == PadHcrStateManagement$PadInputState.Idle){
      // 执行打开手写的代码
      host.commitHcr();
      // The first in-range event in Idle starts handwriting: it is dispatched, the toggle mode is
      // set to the view height and the state moves to HcrInput.
      stateToggle.setFlag(false);
      dispatchHcrEvent(event);
      stateToggle.setMode(getHeight());
      PadHcrStateManagement management = stateManager;
      PadHcrStateManagement$PadInputState state = PadHcrStateManagement$PadInputState.HcrInput;
      if (management.inputState != PadHcrStateManagement$PadInputState.HcrInput
          || state != PadHcrStateManagement$PadInputState.PinyinInput) {
        management.inputState = state;
      }
      // In multi-line mode the buffer is emptied and restarted with a copy of this event, since
      // the framework may recycle the original after dispatch.
      if(multiLine) {
        recycleEvents(touchEvents);
        touchEvents.add(MotionEvent.obtain(event));
      }
    } else if(stateManager.inputState == PadHcrStateManagement$PadInputState.PinyinInput){
      // 执行打开键盘的代码
      sendAdjustedEvent(event, true);
    } else{
      // 继续走传递motion事件操作
      if (multiLine) {
        touchEvents.add(MotionEvent.obtain(event));
        switch(touchAction){
          case MotionEvent.ACTION_DOWN:
            // A new stroke during handwriting cancels message 32 and posts a flush.
            forceHandler.removeMessages(32);
            if(forceEnabled) {
              forceHandler.sendEmptyMessage(4);
            }else{
              super.sendFlushMessage();
            }
            break;
          case MotionEvent.ACTION_UP:
            // On release, the touch timer starts tracking only when at most one pointer went down
            // and it is not already running.
            if (touchTimer.countPointerDowns() <= 1
                && !touchTimer.isActive()) {
              touchTimer.startTracking();
            }
            break;
        }
      }
      dispatchHcrEvent(event);
    }
    return true;
  }


/**
 * Gets tag. <br>
 * @return the tag.
 *
 */
public static String getLogTag() {
  return TAG;
}

}
