/*
 * Hosts one keyboard layout in an InputLayoutContainer and sends touches, mode switches and
 * lifecycle calls to the active LayoutController, caching one controller per layout name.
 * setOnChangeListener picks or builds the controller for a layout; handleKeyMove then swaps the
 * primary panel views and shows the secondary panel through the flipper view. Touches pass through
 * handleTouch, which may offer them to a swipe GestureDetector when the current mode allows
 * slides. A flip animation moves gestureState from IDLE to START to END, and a FlipAnimationTimer
 * forces the END step after the animation's duration.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.iflytek.inputmethod.newui.entity.data.KeyboardData;
import com.iflytek.inputmethod.newui.entity.data.LayoutData;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.impl.GestureListener;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.InputLayoutContainer;
import com.iflytek.inputmethod.newui.view.display.impl.KeyboardContainerFlipper;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class BaseKeyboardController
  implements Animation.AnimationListener, DirectionListener, EditableArea, TouchListener, PanelLifecycle
{
  /**
   * Controller for the current layout; null until the first setOnChangeListener, and the methods
   * that check it return 0, false or null, or do nothing, while it is null.
   */
  protected LayoutController activeKeyboard;
  protected Context context;
  /**
   * Exists only while a flip animation runs; it is cancelled and dropped when the animation ends
   * or when another one starts.
   */
  protected CountDownTimer flipTimer;
  protected LayoutInfoProvider currentLayout;
  private TouchFocusHost configProvider;
  protected boolean hidden;
  /**
   * True when setOnChangeListener reused a cached controller, so the next handleKeyMove calls
   * updateStyle(4095) once and then clears it.
   */
  private boolean fromCache;
  private GestureDetector gestureDetector;
  private GestureListener gestureListener;
  /**
   * IDLE lets touches through, START is set when a flip animation begins and END when it finishes;
   * handleTouch drops events until a down or cancel returns it to IDLE.
   */
  private GestureListener.GestureEnum gestureState;
  /**
   * Only touches with y greater than this may feed the swipe detector; setOnChangeListener sets it
   * to a fraction of the layout height.
   */
  private float gestureStartY;
  protected GestureHost keyActionSender;
  protected InputLayoutContainer layoutContainer;
  protected OverlayView flipperView;
  private NightModeOverlay hintHelper;
  private ComposingPopup popupHelper;
  protected ImeEnvironment screenInfo;
  /**
   * True means handleTouch may hand touches to the swipe detector; handleKeyMove sets it when a
   * slide entry matches both the mode and the layout name.
   */
  private boolean skipGesture;
  /**
   * Sorted map from layout name to LayoutController, filled by setOnChangeListener and emptied by
   * onFocus.
   */
  protected Map viewCache;

  public BaseKeyboardController(Context paramContext, GestureHost paramKeyActionSender, TouchFocusHost paramConfigProvider)
  {
    this.gestureState = GestureListener.GestureEnum.IDLE;
    this.context = paramContext;
    this.keyActionSender = paramKeyActionSender;
    this.configProvider = paramConfigProvider;
    this.screenInfo = ImeEnvironment.getInstance();
    this.layoutContainer = new InputLayoutContainer(paramContext);
    // The container and flipper report back to this object, so touches arrive through
    // BaseTouchListener and flips drive onAnimationStart and onAnimationEnd.
    this.layoutContainer.setLifecycle(this);
    this.layoutContainer.setOnTouchListener(new BaseTouchListener(this));
    this.popupHelper = new ComposingPopup(paramContext, paramKeyActionSender);
    this.popupHelper.setAnchorView(this.layoutContainer);
    this.flipperView = new KeyboardContainerFlipper(paramContext);
    this.flipperView.setAnimationListener(this);
    this.gestureListener = new GestureListener(this);
    this.gestureDetector = new GestureDetector(paramContext, this.gestureListener);
    this.viewCache = new TreeMap();
    this.hintHelper = new NightModeOverlay(this.context, this.layoutContainer);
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
    if (this.activeKeyboard != null)
      this.activeKeyboard.clearState();
  }

  public final float getCursorX()
  {
    return this.layoutContainer.getBoundsHeight();
  }

  public final float getCursorY()
  {
    if (this.activeKeyboard != null)
      return this.activeKeyboard.getSecondaryHeight();
    return 0.0F;
  }

  public final float getLineHeight()
  {
    if (this.activeKeyboard != null)
      return this.activeKeyboard.getPrimaryHeight();
    return 0.0F;
  }

  public final LayoutArea getParentArea()
  {
    if (this.activeKeyboard != null)
      return this.activeKeyboard.getParentArea();
    return null;
  }

  public final StyleData getStyleData()
  {
    if (this.activeKeyboard != null)
      this.activeKeyboard.getStyleData();
    return null;
  }

  public final String getText()
  {
    if (this.activeKeyboard != null)
      return this.activeKeyboard.getLayoutName();
    return null;
  }

  public final View getTextView()
  {
    return this.layoutContainer;
  }

  public final float getTextSize()
  {
    return this.layoutContainer.getBoundsWidth();
  }

  public final LayoutParams getPosition()
  {
    LayoutParams localLayoutParams = null;
    if (this.activeKeyboard != null)
      localLayoutParams = this.activeKeyboard.getLayoutBounds();
    return localLayoutParams;
  }

  public final Rect getRect()
  {
    return this.layoutContainer.getClipRect();
  }

  /**
   * Switches the active controller to a new mode and reconciles the container's views with the
   * panels that mode uses; returns false only when no controller is active.
   */
  public final boolean handleKeyMove(ModeState paramModeState, OnKeyActionListener.Direction paramDirection, boolean paramBoolean)
  {
    boolean bool = false;
    if (this.activeKeyboard != null)
    {
      // The panels are captured before switchMode so the old ones can be detached and cleared
      // after the switch.
      KeyboardPanel localKeyboardPanel1 = this.activeKeyboard.getPrimaryPanel();
      KeyboardPanel localKeyboardPanel2 = this.activeKeyboard.getSecondaryPanel();
      this.activeKeyboard.switchMode(paramModeState);
      if (this.fromCache)
      {
        this.activeKeyboard.updateStyle(4095);
        this.fromCache = false;
      }
      LayoutData localLayoutData = this.activeKeyboard.getLayoutData();
      KeyboardPanel localKeyboardPanel3 = this.activeKeyboard.getPrimaryPanel();
      boolean viewsAdded = false;
      // Reference comparison: when the mode keeps the same panel object, its view stays in place
      // and is not removed and re-added.
      if (localKeyboardPanel3 != localKeyboardPanel1)
      {
        if (localKeyboardPanel1 != null)
        {
          this.layoutContainer.removeView(localKeyboardPanel1.container.getRenderView());
          localKeyboardPanel1.onDetach();
          localKeyboardPanel1.clearState();
        }
        if (localKeyboardPanel3 != null)
        {
          this.layoutContainer.addView(localKeyboardPanel3.container.getRenderView());
          viewsAdded = true;
        }
      }
      KeyboardPanel localKeyboardPanel4 = this.activeKeyboard.getSecondaryPanel();
      // The shared SkinManager2 instance is created lazily, here and in setOnChangeListener.
      if (SkinManager2.instance == null)
        SkinManager2.instance = new SkinManager2();
      SkinDataSource localSkinDataSource = SkinManager2.instance.getLayoutCache();
      if (localSkinDataSource != null)
      {
        AnimationHolder localAnimationHolder = localSkinDataSource.getLayoutIndex(this.screenInfo.isScreenLandscape());
        // Reset before the search so an earlier match does not carry over; if getLayoutCache
        // returns null, the previous value is kept.
        this.skipGesture = false;
        // Swipe gestures apply only when an entry matches the mode and the current layout
        if ((localKeyboardPanel4 != null) && (localAnimationHolder != null))
        {
          String str3 = localLayoutData.getName();
          Iterator localIterator = localAnimationHolder.slideFrames.iterator();
          while (localIterator.hasNext())
          {
            EntryList localEntryList = (EntryList)localIterator.next();
            if ((localEntryList.root.contains(paramModeState)) && (localEntryList.items.contains(str3)))
            {
              this.skipGesture = true;
              break;
            }
          }
        }
      }
      // When a secondary panel appears where there was none, the flipper view is added to the
      // container. An old secondary panel is detached and cleared instead. The flipper view is
      // removed again when there is no new panel or no current layout to style it with.
      if (localKeyboardPanel4 != localKeyboardPanel2)
      {
        if (localKeyboardPanel2 == null)
        {
          this.layoutContainer.addView(this.flipperView.getRenderView());
          viewsAdded = true;
        }
        else
        {
          localKeyboardPanel2.onDetach();
          localKeyboardPanel2.clearState();
        }
        if ((localKeyboardPanel4 != null) && (this.currentLayout != null))
        {
          String str1 = localLayoutData.getName();
          KeyboardData localKeyboardData = localKeyboardPanel4.keyboardData;
          // The flipper is emptied and restyled for the layout position and orientation before the
          // new panel's view is stored under the layout name and shown with the requested
          // direction.
          this.flipperView.clearViews();
          this.flipperView.setInteractive(paramBoolean);
          StyleDataGroup localStyleDataGroup = this.currentLayout.getSkinData();
          int i = localLayoutData.getPosition();
          StyleData localStyleData = (StyleData)this.flipperView.createItem(localStyleDataGroup, i, this.currentLayout.isLandscape());
          this.flipperView.renderStyle(localKeyboardData.getOffsetY(), localKeyboardData.getLayoutParams(), localStyleData);
          this.flipperView.putView(str1, localKeyboardPanel4.container.getRenderView());
          this.flipperView.showPopup(paramDirection);
        }
        else
        {
          this.layoutContainer.removeView(this.flipperView.getRenderView());
        }
      }
      if (viewsAdded)
      {
        // Keep the night mode overlay on top of newly added views
        NightModeOverlay localNightModeOverlay = this.hintHelper;
        // Removing and re-adding the overlay moves it to the end of the child list so it draws
        // above the views just added; this happens only when the night mode preference is on.
        if ((localNightModeOverlay.overlayView != null) && (localNightModeOverlay.parent != null) && (((Boolean)PreferenceHelper.themeStore.get("setting_night_mode")).booleanValue()))
        {
          localNightModeOverlay.parent.removeView(localNightModeOverlay.overlayView);
          localNightModeOverlay.parent.addView(localNightModeOverlay.overlayView);
        }
      }
      bool = true;
    }
    return bool;
  }

  public final boolean handleMove(OnKeyActionListener.Direction paramDirection, RectF paramRectF)
  {
    boolean bool;
    if (this.activeKeyboard != null)
      bool = this.activeKeyboard.handleMove(paramDirection, paramRectF);
    else
      bool = false;
    return bool;
  }

  public final boolean isActive()
  {
    boolean bool;
    if (this.activeKeyboard != null)
      bool = this.activeKeyboard.isActive();
    else
      bool = false;
    return bool;
  }

  public final boolean isEnabled()
  {
    boolean bool;
    if (this.activeKeyboard != null)
      bool = this.activeKeyboard.isEnabled();
    else
      bool = false;
    return bool;
  }

  public final boolean isFocused()
  {
    boolean bool;
    if (this.activeKeyboard != null)
      bool = this.activeKeyboard.isFocused();
    else
      bool = false;
    return bool;
  }

  public final ModeStateCollection getMode()
  {
    return null;
  }

  public boolean onTouch(MotionEvent paramMotionEvent)
  {
    return handleTouch(paramMotionEvent);
  }

  public boolean onTouchEvent(MotionEvent paramMotionEvent)
  {
    return onTouch(paramMotionEvent);
  }

  public final boolean canMove(OnKeyActionListener.Direction paramDirection)
  {
    boolean bool;
    if (this.activeKeyboard != null)
      bool = this.activeKeyboard.canMove(paramDirection);
    else
      bool = false;
    return bool;
  }

  public final boolean isCursorAt(int paramInt)
  {
    boolean bool;
    if (this.activeKeyboard != null)
      bool = this.activeKeyboard.pressKeyByCode(paramInt);
    else
      bool = false;
    return bool;
  }

  /**
   * Touch targets are cleared before the composing popup is dismissed.
   */
  public final void onBlur()
  {
    onDetach();
    this.popupHelper.dismiss();
  }

  public void onDetach()
  {
    if (this.activeKeyboard != null)
      this.activeKeyboard.clearTouchTarget();
  }

  public final void onFocus()
  {
    // Emptying the cache makes the next setOnChangeListener build a fresh controller for every
    // layout name.
    this.viewCache.clear();
    // The flipper keeps the views of the controllers just dropped, one per layout name.
    this.flipperView.clearContent(true);
  }

  public final void onReset()
  {
    if (this.activeKeyboard != null)
      this.activeKeyboard.cancelTouch();
  }

  public final void onStart()
  {
    if (this.activeKeyboard != null)
      this.activeKeyboard.endTouchTarget();
  }

  public final void onStop()
  {
    if (this.activeKeyboard != null)
      this.activeKeyboard.resetPanels();
  }

  public final void onVisibilityChanged(boolean paramBoolean)
  {
    if (paramBoolean)
      this.popupHelper.refresh();
  }

  public final void removeChild(LayoutArea paramLayoutArea)
  {
  }

  public final void setAlpha(int paramInt)
  {
    if (this.popupHelper != null)
      this.popupHelper.handleUpdateFlags(paramInt);
    if (this.activeKeyboard != null)
      this.activeKeyboard.updateStyle(paramInt);
  }

  public final void moveBy(OnKeyActionListener.Direction paramDirection, int paramInt)
  {
    if (this.activeKeyboard != null)
      this.activeKeyboard.handleKeyAction(paramDirection, paramInt);
  }

  /**
   * The hidden flag makes handleTouch return false and makes BaseTouchListener consume touches
   * without dispatching them.
   */
  public final void setEditable(boolean paramBoolean)
  {
    this.hidden = !paramBoolean;
    if (this.layoutContainer != null)
      this.layoutContainer.setInteractive(paramBoolean);
    if (this.activeKeyboard != null)
      this.activeKeyboard.setContainersEnabled(paramBoolean);
  }

  public final void setInputHandler(InputHandler paramInputHandler)
  {
  }

  /**
   * Applies a new layout. It tears down the current controller's views, styles the container and
   * night overlay, and derives the swipe threshold and composing popup offsets. It then fetches or
   * creates the controller for the layout name. A null provider throws at getLayoutData.
   */
  public final void setOnChangeListener(LayoutInfoProvider paramLayoutInfoProvider)
  {
    this.currentLayout = paramLayoutInfoProvider;
    if (this.activeKeyboard != null)
    {
      this.flipperView.setInteractive(false);
      this.layoutContainer.removeAllViews();
      this.activeKeyboard.clearPanels();
      if (this.configProvider != null)
        this.configProvider.clearFocus();
    }
    LayoutData localLayoutData = paramLayoutInfoProvider.getLayoutData();
    StyleDataGroup localStyleDataGroup = paramLayoutInfoProvider.getSkinData();
    LayoutParams localLayoutParams = localLayoutData.getLayoutParams();
    StyleData localStyleData1 = localLayoutData.getStyle();
    int i = localLayoutData.getPosition();
    StyleData localStyleData2 = this.layoutContainer.resolveChild(localStyleDataGroup, i, paramLayoutInfoProvider.isLandscape());
    this.layoutContainer.renderStyle(localStyleData1, localLayoutParams, localStyleData2);
    int j = (int)localLayoutParams.getHeight();
    int k = (int)localLayoutParams.getWidth();
    this.hintHelper.updateNightOverlay((int)localLayoutParams.getWidth(), j);
    float f2;
    // A min height of 0 counts as unset and falls back to 0.75. For a 300 px tall layout
    // gestureStartY becomes 225, so only touches in the bottom 75 px can start a swipe.
    if (localLayoutData.getMinHeight() == 0.0F)
      f2 = 0.75F;
    else
      f2 = localLayoutData.getMinHeight();
    this.gestureStartY = (f2 * j);
    if (SkinManager2.instance == null)
      SkinManager2.instance = new SkinManager2();
    ViewStyle localViewStyle = SkinManager2.instance.getLayoutCache().getComposing(localLayoutData.getLabel(), this.screenInfo.isScreenLandscape());
    if (localViewStyle != null)
    {
      localViewStyle.updateLayout(k, j, this.screenInfo.isScreenLandscape());
      this.popupHelper.setOffsetProvider(localViewStyle);
    }
    String str = localLayoutData.getName();
    // A reused controller sets fromCache so the next handleKeyMove restyles it; a new one loads
    // the layout and is cached under the layout name.
    this.activeKeyboard = ((LayoutController)this.viewCache.get(str));
    if (this.activeKeyboard == null)
    {
      this.activeKeyboard = new LayoutController(this.context, this.keyActionSender, this.configProvider);
      this.activeKeyboard.loadLayout(paramLayoutInfoProvider);
      this.viewCache.put(str, this.activeKeyboard);
      this.fromCache = false;
    }
    else
    {
      this.fromCache = true;
    }
  }

  /**
   * Returns false while hidden or with no controller, and true while a flip is in progress.
   * Otherwise the chain of conditions tries the swipe detector only when swipes are allowed, x is
   * outside the panel and y is past gestureStartY. The controller gets the event whenever the
   * detector is skipped or does not consume it. For example, with gestureStartY at 225, a touch at
   * y 240 outside the panel goes to the detector first, while one at y 200 goes straight to the
   * controller.
   */
  public final boolean handleTouch(MotionEvent paramMotionEvent)
  {
    boolean bool = true;
    if ((this.activeKeyboard != null) && (!this.hidden))
    {
      int j = paramMotionEvent.getAction();
      // Only a down (0) or cancel (3) after END starts a fresh sequence; the moves and ups of the
      // sequence that spanned the flip stay ignored.
      if ((this.gestureState == GestureListener.GestureEnum.END) && ((j == 0) || (j == 3)))
        this.gestureState = GestureListener.GestureEnum.IDLE;
      if (this.gestureState == GestureListener.GestureEnum.IDLE)
      {
        float f1 = paramMotionEvent.getX();
        float f2 = paramMotionEvent.getY();
        if ((!this.skipGesture) || (!this.activeKeyboard.isOutsidePanel(f1)) || (!(f2 > this.gestureStartY)) || (this.gestureDetector == null) || (!this.gestureDetector.onTouchEvent(paramMotionEvent)))
          bool = this.activeKeyboard.onTouchEvent(paramMotionEvent);
      }
    }
    else
    {
      bool = false;
    }
    return bool;
  }

  /**
   * Called by the flipper's callback and by the timer, whichever comes first; the START check
   * makes the second call do nothing.
   */
  public void onAnimationEnd(Animation paramAnimation)
  {
    if (this.gestureState == GestureListener.GestureEnum.START)
    {
      this.gestureState = GestureListener.GestureEnum.END;
      this.gestureListener.reset();
      if (this.flipTimer != null)
      {
        this.flipTimer.cancel();
        this.flipTimer = null;
      }
    }
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  /**
   * The timer runs for the animation's own duration and then calls onAnimationEnd, so the state
   * reaches END even without the animation's end callback. onDetach drops the controller's touch
   * target as the flip begins.
   */
  public void onAnimationStart(Animation paramAnimation)
  {
    this.gestureState = GestureListener.GestureEnum.START;
    long l = paramAnimation.getDuration();
    if (this.flipTimer != null)
    {
      this.flipTimer.cancel();
      this.flipTimer = null;
    }
    this.flipTimer = new FlipAnimationTimer(this, l, l);
    this.flipTimer.start();
    onDetach();
  }

  /**
   * Only RIGHT and LEFT are handled; each clears the touch target and sends a fixed code to
   * moveCursor with a count of 1, and any other direction returns false.
   */
  public boolean onDirection(OnKeyActionListener.Direction paramDirection)
  {
    boolean bool = true;
    switch (paramDirection)
    {
    case RIGHT:
      onDetach();
      this.keyActionSender.moveCursor(-1013, 1);
      break;
    case LEFT:
      onDetach();
      this.keyActionSender.moveCursor(-1012, 1);
      break;
    default:
      bool = false;
      break;
    }
    return bool;
  }
}
