/*
 * Manages a full-width popup for handwriting with an `HcrForceView` drawn over the keyboard or the
 * whole screen. `onHcrInput` stores the support mode and hit rectangle. `onEnter` then decides
 * from the mode and the handwriting setting whether to register for recognizer callbacks and post
 * a show message, or to close via `onExit`. `showHcrWindow` waits for an attached, shown anchor,
 * retrying every 200 ms through `HcrPopupHandler`, then sizes the view for the mode and shows the
 * window. Recognizer callbacks are posted to the same handler. `onPause` switches to force mode:
 * setting changes are bypassed, the window is shown directly and `setActive` only clears strokes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInput;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrInputListener;
import com.iflytek.inputmethod.newui.entity.data.LayoutData$HcrSupport;
import com.iflytek.inputmethod.newui.view.display.HcrForceView;
import com.iflytek.util.DebugLog;
import com.iflytek.util.TelephoneMessageUtils;

import java.util.List;

public class HcrPopupManager implements PopupWindow.OnDismissListener, HcrInputListener,
        InputHandler, StateToggle {
    static final String TAG = HcrPopupManager.class.getSimpleName();
    HcrForceView forceView;
    PopupWindow popupWindow;
    GestureHost inputContext;
    private ImeEnvironment environment;
    private Context context;
    private View anchorView;
    private ImageView backgroundView;
    /**
     * Height last applied to the background by `setMode`; it starts at 0, so `setMode(0)` does
     * nothing until a nonzero height is set.
     */
    private int lastHeight;
    private HcrInput hcrInput;
    private Handler handler;
    private LayoutData$HcrSupport supportMode;
    private Rect hcrBounds;
    /**
     * Set true when `onExit` dismisses a shown window and false on each show; reported by
     * `isPressed`.
     */
    private boolean dismissedByUser;
    private TouchListener touchListener;
    private boolean windowShown;
    /**
     * Set by `setFlag`; while true, `onResult` drops results.
     */
    private boolean suppressResults;
    /**
     * Set only by `onPause`; it forces mode 1 sizing and makes `onHcrInput` show directly instead
     * of going through `onEnter`.
     */
    private boolean forceMode;
    /**
     * Consecutive show retries. It is cleared on a successful show and when the host input is
     * inactive; the handler clears it after more than 5.
     */
    int reshowCount;
    /**
     * Distance from the hit rectangle's bottom to the screen bottom in forced full mode, else 0.
     * It is used as the background height and reapplied when results arrive.
     */
    int bottomOffset;
    private RelativeLayout.LayoutParams layoutParams;
    private int[] locationBuffer;

    public HcrPopupManager(Context context, GestureHost inputContext) {
        handler = new HcrPopupHandler(this);
        reshowCount = 0;
        this.context = context;
        environment = ImeEnvironment.getInstance();
        this.inputContext = inputContext;
        hcrInput = inputContext.getHcrInput();
        if (hcrInput != null) {
            createWindow();
        }
    }

    /**
     * Adds one pixel when the IME is not fullscreen, the height is at most the host's minimum
     * height and the device check passes, e.g. a minimum of 300 and a height of 300 give 301.
     */
    private int adjustForDevice(int height) {
        if ((!(context instanceof InputMethodService) || !((InputMethodService) context)
                .isFullscreenMode())
                && height <= inputContext.getMinHeight()
                && TelephoneMessageUtils.isHuawei4_1_2()) {
            height++;
        }
        return height;
    }

    private void createWindow() {
        locationBuffer = new int[2];
        forceView = new HcrForceView(context, inputContext, this);
        // Before SDK 4 the force view is the whole content. Later versions stack it over a
        // coloured `ImageView` whose height `setMode` controls; -1 and -2 make the window match
        // the parent's width and wrap its content's height.
        if (Integer.parseInt(Build.VERSION.SDK) < 4) {
            popupWindow = new PopupWindow(forceView, -1, -2);
        } else {
            backgroundView = new ImageView(context);
            backgroundView.setBackgroundColor(0x44888888);
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.addView(backgroundView);
            relativeLayout.addView(forceView);
            popupWindow = new PopupWindow(relativeLayout, -1, -2);
        }
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setClippingEnabled(false);
        // Registering the listener makes `onDismiss` run for dismissals not started by `onExit`.
        popupWindow.setOnDismissListener(this);
    }

    final void showHcrWindow() {
        // Needs `attachView` and `onHcrInput` to have run; without them nothing is shown or
        // retried.
        if (anchorView == null || hcrBounds == null) {
            return;
        }

        if (hcrInput != null || forceMode) {
            // An anchor without a live token, or one not shown, cannot host the popup, so a retry
            // is posted after 200 ms instead.
            if (anchorView.getWindowToken() != null
                    && anchorView.getWindowToken().isBinderAlive()
                    && anchorView.isShown()) {
                // With host input inactive the retries are abandoned and nothing is shown.
                if (!inputContext.isHostInputActive()) {
                    reshowCount = 0;
                } else {
                    if (hcrInput != null) {
                        if (!environment.isScreenLandscape()) {
                            // Portrait uses the stored write mode; landscape always uses 8193.
                            int inputStyle = PreferenceHelper.themeStore.getWritePortMode();
                            hcrInput.setHcrRecogManner(inputStyle);
                        } else {
                            hcrInput.setHcrRecogManner(8193);
                        }
                    }
                    forceView.reset();
                    // 1 when the window spans the whole screen and must be placed relative to it
                    int windowY;
                    // Forced half mode draws over the host's top padding height with no background
                    // strip.
                    if (supportMode == LayoutData$HcrSupport.SUPPORT_FORCE_HALF) {
                        forceView.setForceEnabled(true);
                        forceView.setViewSize(environment.getScreenWidth(),
                                adjustForDevice(inputContext.getPaddingTop()));
                        forceView.setDrawerSize(environment.getScreenWidth(),
                                inputContext.getPaddingTop());
                        forceView.setHitBounds(hcrBounds.left, hcrBounds.top,
                                hcrBounds.right, hcrBounds.bottom);
                        bottomOffset = 0;
                        setMode(bottomOffset);
                        windowY = 0;
                    } else if (supportMode == LayoutData$HcrSupport.SUPPORT_FORCE_FULL) {
                        forceView.setForceEnabled(true);
                        forceView.setViewSize(environment.getScreenWidth(),
                                adjustForDevice(environment.getScreenHeight()));
                        forceView.setDrawerSize(environment.getScreenWidth(),
                                environment.getScreenHeight());
                        forceView.setHitBounds(hcrBounds.left, hcrBounds.top,
                                hcrBounds.right, hcrBounds.bottom);
                        // E.g. a screen height of 1280 and a hit bottom of 900 give a background
                        // strip 380 tall.
                        bottomOffset = environment.getScreenHeight()
                                - hcrBounds.bottom;
                        setMode(bottomOffset);
                        windowY = 1;
                    } else {
                        forceView.setForceEnabled(false);
                        bottomOffset = 0;
                        setMode(bottomOffset);
                        // Mode 1 spans the top padding. Mode 2 draws 1.3 times taller, e.g.
                        // padding 400 gives 520. Mode 3 spans the screen and pushes the hit bottom
                        // down by the screen height minus the padding, e.g. 1280 − 400 + 350 =
                        // 1230. Other values leave the sizes unchanged.
                        int hcrMode = forceMode
                                ? 1
                                : ((Integer) PreferenceHelper.themeStore
                                        .getValue("handwrite_setting_key_map_to_int"))
                                        .intValue();
                        if (hcrMode == 1) {
                            DebugLog.d(TAG, "isHcrNormalHeight");
                            forceView.setViewSize(environment.getScreenWidth(),
                                    adjustForDevice(inputContext.getPaddingTop()));
                            forceView.setDrawerSize(environment.getScreenWidth(),
                                    inputContext.getPaddingTop());
                            forceView.setHitBounds(hcrBounds.left, hcrBounds.top,
                                    hcrBounds.right, hcrBounds.bottom);
                            windowY = 0;
                        } else if (hcrMode == 2) {
                            DebugLog.d(TAG, "isHcrExpandHeight");
                            forceView.setViewSize(environment.getScreenWidth(),
                                    adjustForDevice(inputContext.getPaddingTop()));
                            forceView.setEnlargeSize(environment.getScreenWidth(),
                                    (int) (inputContext.getPaddingTop() * 1.3F));
                            forceView.setDrawerSize(environment.getScreenWidth(),
                                    (int) (inputContext.getPaddingTop() * 1.3F));
                            forceView.setHitBounds(hcrBounds.left, hcrBounds.top,
                                    hcrBounds.right, hcrBounds.bottom);
                            windowY = 0;
                        } else if (hcrMode == 3) {
                            DebugLog.d(TAG, "isHcrFullHeight");
                            forceView.setViewSize(environment.getScreenWidth(),
                                    adjustForDevice(environment.getScreenHeight()));
                            forceView.setDrawerSize(environment.getScreenWidth(),
                                    environment.getScreenHeight());
                            forceView.setHitBounds(
                                    hcrBounds.left,
                                    hcrBounds.top,
                                    hcrBounds.right,
                                    ImeEnvironment.getInstance().getScreenHeight()
                                            - inputContext.getPaddingTop()
                                            + hcrBounds.bottom);
                            windowY = 1;
                        } else {
                            windowY = 0;
                        }
                    }
                    windowShown = true;
                    dismissedByUser = false;
                    // On the legacy SDK path the window is placed with a fixed gravity at offset
                    // 0,0 and the anchor position is not read.
                    if (environment.isLegacySdk()) {
                        popupWindow.showAtLocation(anchorView, 83, 0, 0);
                    } else {
                        // The window's y starts at the anchor's window y. Full-screen placement
                        // subtracts the anchor's screen y, e.g. a window y of 600 and a screen y
                        // of 650 give −50.
                        anchorView.getLocationInWindow(locationBuffer);
                        int y = locationBuffer[1];
                        if (windowY != 0) {
                            anchorView.getLocationOnScreen(locationBuffer);
                            y -= locationBuffer[1];
                        }
                        popupWindow.showAtLocation(anchorView,
                                Gravity.TOP | Gravity.LEFT, 0, y);
                    }

                    // A successful show clears the retry count and drops any queued show message.
                    reshowCount = 0;
                    handler.removeMessages(1);
                }
            } else {
                handler.sendEmptyMessageDelayed(1, 200L);
                DebugLog.d(TAG, "showHcrWindow delay");
            }
        }
    }

    @Override
    public final void onEnter() {
        // Shows for setting-based modes only when the handwriting setting is nonzero, and always
        // for the forced half and full modes. If the recognizer appears only now, the window is
        // created lazily.
        int hcrMode = forceMode
                ? 1
                : ((Integer) PreferenceHelper.themeStore
                        .getValue("handwrite_setting_key_map_to_int")).intValue();
        if ((supportMode == LayoutData$HcrSupport.SUPPORT_SETTING || supportMode == LayoutData$HcrSupport.SUPPORT_SETTING_DIRECTION)
                && hcrMode != 0
                || supportMode == LayoutData$HcrSupport.SUPPORT_FORCE_HALF
                || supportMode == LayoutData$HcrSupport.SUPPORT_FORCE_FULL) {
            boolean hasHcr = false;
            if (hcrInput != null) {
                hasHcr = true;
            } else {
                hcrInput = inputContext.getHcrInput();
                if (hcrInput != null) {
                    hasHcr = true;
                    createWindow();
                }
            }

            if (hasHcr) {
                hcrInput.setHcrWorkListener(this);
                // Showing is posted as message 1 so it goes through the handler's retry logic.
                handler.sendEmptyMessage(1);
                return;
            }
        }

        // Every other case closes the window.
        onExit();
    }

    @Override
    public final void setMode(int newHeight) {
        // Acts only when the background exists and the height changed. The layout params are
        // created once and reused.
        if (backgroundView != null && lastHeight != newHeight) {
            lastHeight = newHeight;
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(-1, newHeight);
            }

            layoutParams.height = newHeight;
            backgroundView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onHover(MotionEvent motionEvent) {
        if (forceView != null) {
            forceView.handleTouch(motionEvent);
        }
    }

    @Override
    public final void attachView(View view) {
        anchorView = view;
    }

    @Override
    public final void onHcrInput(LayoutData$HcrSupport supportType, Rect rect) {
        // The rectangle is allocated once and then overwritten with each new region.
        if (hcrBounds == null) {
            hcrBounds = new Rect();
        }

        if (forceMode) {
            supportMode = supportType;
            hcrBounds.set(rect);
            showHcrWindow();
        } else {
            // Outside force mode a changed mode or rectangle closes the window first, so `onEnter`
            // reshows it with fresh sizes.
            if (supportType != supportMode || !rect.equals(hcrBounds)) {
                onExit();
            }

            supportMode = supportType;
            hcrBounds.set(rect);
            onEnter();
        }
    }

    @Override
    public final void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public final void setActive(boolean active) {
        // In force mode activation changes only clear the stroke; the window stays up.
        if (forceMode) {
            if (forceView != null) {
                forceView.clearStroke();
            }
        } else if (active) {
            onEnter();
        } else {
            onExit();
        }
    }

    @Override
    public final void onExit() {
        // Drops pending show and result messages. `windowShown` is cleared before `dismiss`, so
        // `onDismiss` does not close the view a second time.
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (popupWindow != null && popupWindow.isShowing()) {
            DebugLog.d(TAG, "dismissHcrWindow ok");
            dismissedByUser = true;
            windowShown = false;
            popupWindow.dismiss();
            forceView.close();
        }
    }

    @Override
    public final void onRelease(MotionEvent motionEvent) {
        if (forceView != null) {
            forceView.forwardEvent(motionEvent);
        }
    }

    @Override
    public final void setFlag(boolean suppress) {
        // Suppressing stops the recognizer and discards results already queued.
        if (suppress) {
            inputContext.stopHcr();
            handler.removeMessages(2);
        }

        suppressResults = suppress;
    }

    @Override
    public final void onCancel() {
        onExit();
        if (forceView != null) {
            forceView.resetState();
        }
    }

    @Override
    public final void onGesture(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onTouch(ev);
        }
    }

    @Override
    public final void reset() {
        setMode(0);
        handler.removeMessages(2);
        if (touchListener != null) {
            touchListener.onDetach();
        }
    }

    @Override
    public final void onPause() {
        // Creates the window even when no recognizer exists, clears strokes and shows the window
        // if it is hidden.
        forceMode = true;
        if (forceView == null) {
            createWindow();
        }

        forceView.clearStroke();
        if (popupWindow != null && !popupWindow.isShowing()) {
            showHcrWindow();
        }
    }

    @Override
    public final void onResume() {
        if (forceView != null) {
            forceView.reset();
            forceView.invalidate();
        }
    }

    @Override
    public final boolean isPressed() {
        return dismissedByUser;
    }

    @Override
    public final boolean isLocked() {
        return supportMode == LayoutData$HcrSupport.SUPPORT_SETTING_DIRECTION;
    }

    @Override
    public final boolean isVisible() {
        // True only when the stored handwriting setting is full-height mode 3.
        return ((Integer) PreferenceHelper.themeStore
                .getValue("handwrite_setting_key_map_to_int")).intValue() == 3;
    }

    @Override
    public final boolean isEnabled() {
        return supportMode == LayoutData$HcrSupport.SUPPORT_FORCE_FULL;
    }

    @Override
    public void onDismiss() {
        DebugLog.d(TAG, "onDismiss");
        // Closes the view only for a window still marked shown, which happens when it was
        // dismissed other than by `onExit`.
        if (windowShown) {
            windowShown = false;
            forceView.close();
        }
    }

    @Override
    public void onError(int errorCode) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.e(TAG, "Hcr errorCode: " + errorCode);
        }

        // Error resets go through message 3 on the handler thread.
        handler.sendEmptyMessage(3);
    }

    @Override
    public void onFade(int[] arg0) {
    }

    @Override
    public void onHcrBegin() {
        if (forceView != null) {
            forceView.enableHcr();
        }
    }

    @Override
    public void onResult(List results, boolean success) {
        // Null or suppressed results are dropped; others go out as message 2 with success in
        // `arg1` as 1 or 0.
        if (!suppressResults && results != null) {
            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = success ? 1 : 0;
            msg.obj = results;
            handler.sendMessage(msg);
        }
    }
}
