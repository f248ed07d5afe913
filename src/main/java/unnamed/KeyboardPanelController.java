/*
 * Holds a main keyboard controller beside an optional auxiliary KeyboardPanel in one
 * InputDisplayContainer. The constructor chooses the main controller class by platform and SDK
 * level. setOnChangeListener loads the auxiliary panel when the layout supplies one and rebuilds
 * the container's children when the style key changes. Touches arrive through
 * KeyboardTouchListener and onTouch, which picks the panel under or nearest the finger, shifts the
 * event into that panel's coordinates and dispatches it. Most editing and lifecycle calls go
 * straight to the main controller, and setOnChangeListener must run before handleKeyMove.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData$HcrSupport;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.InputDisplayContainer;
import com.iflytek.inputmethod.xiaomi.AppPlatform;

public final class KeyboardPanelController implements EditableArea, TouchListener, PanelLifecycle
{
  private KeyboardPanel auxKeyboard;
  private Context context;
  private GestureHost keyboardConfig;
  private TouchFocusHost keyboardInfo;
  private InputHandler keyboardListener;
  private EditableArea mainController;
  private InputDisplayContainer container;
  private LayoutInfoProvider currentData;
  /**
   * Style key of the last applied layout; it starts at -1 so the first layout with any other key
   * fills the container.
   */
  private int lastKeyboardType;
  /**
   * Panel that received the previous touch; it gets onDetach when a later touch goes to the other
   * panel.
   */
  private LayoutArea lastTouchTarget;
  /**
   * While true, KeyboardTouchListener consumes touches and onTouch ignores them.
   */
  boolean touchLocked;

  public KeyboardPanelController(Context context, GestureHost paramKeyActionSender, TouchFocusHost paramConfigProvider)
  {
    this.context = context;
    this.keyboardConfig = paramKeyActionSender;
    this.keyboardInfo = paramConfigProvider;
    this.lastKeyboardType = -1;
    // Phones get the animated controller. Elsewhere the SDK level decides: below 5 the
    // single-touch base class, below 8 the multi-touch class that masks action bits itself,
    // otherwise the controller using getActionMasked and getActionIndex. SDK 7, for example, gets
    // MultiTouchController.
    if (AppPlatform.isPhone())
    {
      this.mainController = new AnimatedTouchController(context, paramKeyActionSender, paramConfigProvider);
    }
    else
    {
      int i = ImeEnvironment.getInstance().getSdkVersion();
      if (i < 5)
        this.mainController = new BaseKeyboardController(context, paramKeyActionSender, paramConfigProvider);
      else if (i < 8)
        this.mainController = new MultiTouchController(context, paramKeyActionSender, paramConfigProvider);
      else
        this.mainController = new ModernTouchController(context, paramKeyActionSender, paramConfigProvider);
    }
    this.container = new InputDisplayContainer(this.context);
    this.container.setLifecycle(this);
    this.container.setOnTouchListener(new KeyboardTouchListener(this));
  }

  public final void addChild(LayoutArea paramLayoutArea)
  {
  }

  public final LayoutArea attachChild(LayoutItem paramLayoutItem, StyleDataGroup paramStyleDataGroup, boolean paramBoolean)
  {
    return null;
  }

  public final void clearState()
  {
  }

  public final float getCursorX()
  {
    return this.mainController.getCursorX();
  }

  public final float getCursorY()
  {
    if (this.mainController != null)
      return this.mainController.getCursorY();
    return 0.0F;
  }

  public final float getLineHeight()
  {
    if (this.mainController != null)
      return this.mainController.getLineHeight();
    return 0.0F;
  }

  public final LayoutArea getParentArea()
  {
    return null;
  }

  public final StyleData getStyleData()
  {
    return null;
  }

  public final String getText()
  {
    return this.mainController.getText();
  }

  public final View getTextView()
  {
    return this.container;
  }

  public final float getTextSize()
  {
    return this.mainController.getTextSize();
  }

  public final LayoutParams getPosition()
  {
    return null;
  }

  public final Rect getRect()
  {
    return this.container.getClipRect();
  }

  /**
   * Reads currentData, so a layout must have been applied first; the main controller's result is
   * ignored and true is always returned. The layout's HcrSupport and the slide rect go to the
   * input handler when one is set.
   */
  public final boolean handleKeyMove(ModeState paramModeState, OnKeyActionListener.Direction paramDirection, boolean paramBoolean)
  {
    this.mainController.handleKeyMove(paramModeState, paramDirection, paramBoolean);
    LayoutData$HcrSupport localHcrSupport = this.currentData.getLayoutData().getHcrSupport();
    Rect localRect = this.currentData.getCurrentLayout().getSlideRect();
    if (this.keyboardListener != null)
      this.keyboardListener.onHcrInput(localHcrSupport, localRect);
    return true;
  }

  public final boolean handleMove(OnKeyActionListener.Direction paramDirection, RectF paramRectF)
  {
    return false;
  }

  public final boolean isActive()
  {
    return false;
  }

  public final boolean isEnabled()
  {
    return this.mainController.isEnabled();
  }

  public final boolean isFocused()
  {
    return false;
  }

  public final ModeStateCollection getMode()
  {
    return null;
  }

  /**
   * The aux panel is checked first, so it wins when both bounds contain x. When x is in neither,
   * the squared distances to the centres decide. For example, an aux centre 40 px away against a
   * main centre 100 px away (1600 against 10000) sends the event to the aux panel.
   */
  public final boolean onTouch(MotionEvent paramMotionEvent)
  {
    if (!this.touchLocked)
    {
      float f1 = paramMotionEvent.getX();
      float f2 = paramMotionEvent.getY();
      LayoutArea localLayoutArea;
      // Pick the panel under the touch; otherwise the nearest one
      if ((this.auxKeyboard != null) && (ViewGeometry.containsX(this.auxKeyboard.getPosition(), f1)))
        localLayoutArea = this.auxKeyboard;
      else if ((this.mainController == null) || (!ViewGeometry.containsX(this.mainController.getPosition(), f1)))
      {
        if ((this.auxKeyboard != null) && (this.mainController != null))
        {
          if (ViewGeometry.squaredDistanceToCenter(this.auxKeyboard.getPosition(), f1, f2) < ViewGeometry.squaredDistanceToCenter(this.mainController.getPosition(), f1, f2))
            localLayoutArea = this.auxKeyboard;
          else
            localLayoutArea = this.mainController;
        }
        else if (this.auxKeyboard != null)
          localLayoutArea = this.auxKeyboard;
        else
          localLayoutArea = this.mainController;
      }
      else
        localLayoutArea = this.mainController;
      // Calls onDetach on the previous target whenever the chosen panel differs from the one used
      // for the previous event.
      if ((this.lastTouchTarget != null) && (this.lastTouchTarget != localLayoutArea))
        this.lastTouchTarget.onDetach();
      this.lastTouchTarget = localLayoutArea;
      if (this.lastTouchTarget != null)
      {
        Rect localRect = this.lastTouchTarget.getRect();
        if (localRect != null)
        {
          // setLocation rewrites the event in place to the target's local coordinates; a touch at
          // (500, 120) with the target rect at left 480 and top 100 arrives as (20, 20). Without a
          // target or rect, false is returned.
          paramMotionEvent.setLocation(f1 - localRect.left, f2 - localRect.top);
          return this.lastTouchTarget.onTouchEvent(paramMotionEvent);
        }
      }
    }
    return false;
  }

  public final boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return onTouch(paramMotionEvent);
  }

  public final boolean canMove(OnKeyActionListener.Direction paramDirection)
  {
    return this.mainController.canMove(paramDirection);
  }

  public final boolean isCursorAt(int paramInt)
  {
    return this.mainController.isCursorAt(paramInt);
  }

  public final void onBlur()
  {
    this.mainController.onBlur();
  }

  public final void onDetach()
  {
    this.mainController.onDetach();
    if (this.auxKeyboard != null)
      this.auxKeyboard.onDetach();
  }

  public final void onFocus()
  {
    this.mainController.onFocus();
  }

  public final void onReset()
  {
    this.mainController.onReset();
  }

  public final void onStart()
  {
    this.mainController.onStart();
  }

  public final void onStop()
  {
    this.mainController.onStop();
  }

  public final void onVisibilityChanged(boolean paramBoolean)
  {
    if (this.keyboardListener != null)
      this.keyboardListener.setActive(paramBoolean);
  }

  public final void removeChild(LayoutArea paramLayoutArea)
  {
  }

  public final void setAlpha(int paramInt)
  {
    this.mainController.setAlpha(paramInt);
  }

  public final void moveBy(OnKeyActionListener.Direction paramDirection, int paramInt)
  {
    this.mainController.moveBy(paramDirection, paramInt);
  }

  public final void setEditable(boolean paramBoolean)
  {
    this.mainController.setEditable(paramBoolean);
  }

  /**
   * Registers this controller as the handler's touch listener; a null handler throws here.
   */
  public final void setInputHandler(InputHandler paramInputHandler)
  {
    this.keyboardListener = paramInputHandler;
    this.keyboardListener.setTouchListener(this);
  }

  /**
   * A nonzero style key with keyboard data loads the aux panel, reusing the existing instance;
   * otherwise the aux panel is dropped.
   */
  public final void setOnChangeListener(LayoutInfoProvider paramLayoutInfoProvider)
  {
    SlideKeyboardBuilder localLayoutState = paramLayoutInfoProvider.getCurrentLayout();
    this.container.renderStyle(localLayoutState.getStyleData(), localLayoutState.getParams(), null);
    KeyboardData localKeyboardData = localLayoutState.getKeyboardData();
    int i = localLayoutState.getStyleKey();
    if ((i != 0) && (localKeyboardData != null))
    {
      if (this.auxKeyboard == null)
        this.auxKeyboard = new KeyboardPanel(this.context, this.keyboardConfig, this.keyboardInfo);
      this.auxKeyboard.load(localKeyboardData, paramLayoutInfoProvider.getSkinData(), null, false);
    }
    else
    {
      this.auxKeyboard = null;
    }
    this.mainController.setOnChangeListener(paramLayoutInfoProvider);
    // Children are rebuilt only when the style key differs from the previous layout's, and the
    // main controller's view is added before the aux panel's.
    if (this.lastKeyboardType != i)
    {
      if (this.container != null)
        this.container.removeAllViews();
      this.container.addView(this.mainController.getTextView());
      if (this.auxKeyboard != null)
        this.container.addView(this.auxKeyboard.container.getRenderView());
    }
    this.lastKeyboardType = i;
    // Stored last; handleKeyMove reads it.
    this.currentData = paramLayoutInfoProvider;
  }
}
