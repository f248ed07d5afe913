package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.control.impl.ViewFocusManager;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.DebugLog;

/**
 * Touch, focus and commit state of one key in a layout. State values used: 1 normal, 2 pressed, 4
 * focused, 8 wait-up, 16 repeat.
 */
public class TouchStateController implements LayoutArea {

    private static final String TAG = TouchStateController.class.getSimpleName();
    private int keyIndex;
    private boolean pinned;
    private int state;
    private int slipMode;
    private int prevSlipMode;
    private ResourceMap styleSet;
    private boolean slipping;
    private boolean touchActive;
    private RectF bounds;
    private Rect boundsRect;
    private TouchFocusHost focusManager;
    protected GestureHost keyEmitter;
    private ScrollListener listener;
    CandidateLayout inputData;
    private int candidateIndex = -1;
    private boolean allowNonTouch;

    /**
     * Constructs a key widget with the specified behavior, display, and dispatch hooks.
     *
     * @param scrollListener      Interface to notify scroll events.
     * @param projectionHost      Interface to trigger key actions and commit text.
     * @param focusManagerService Interface to control per-view focus and touch mode.
     */
    public TouchStateController(ScrollListener scrollListener, GestureHost projectionHost,
            TouchFocusHost focusManagerService) {
        listener = scrollListener;
        keyEmitter = projectionHost;
        focusManager = focusManagerService;
        bounds = new RectF();
        boundsRect = new Rect();
        slipMode = 1;
        prevSlipMode = 1;
        state = 1;
    }

    /**
     * Recomputes the bounding rectangles from the layout parameters.
     */
    private void updateBounds() {
        LayoutParams layout = inputData.getLayoutParams();
        bounds.left = layout.getExtraWidth();
        bounds.top = layout.getExtraHeight();
        bounds.right = layout.getExtraWidth() + layout.getWidth();
        bounds.bottom = layout.getExtraHeight() + layout.getHeight();
        // roundOut grows the integer rectangle to cover the float one, so redraw areas never cut
        // off a fractional edge.
        bounds.roundOut(boundsRect);
    }

    /**
     * Determines whether alpha and skin metrics apply when drawing this key.
     *
     * @return true if they apply.
     */
    private boolean shouldDrawSkin() {
        // The low byte of getOffsetY is the style type and the second byte (masked with 0xff00)
        // the row kind; a null inputData counts as style type 1.
        int styleType = (inputData != null)
                ? inputData.getOffsetY() & 0xFF
                : 1;

        if (styleType == 110) {
            return false;
        }

        // getCurrentKeyInfo may return null when no item matches the slip mode or kind 1; this
        // path assumes one exists.
        TextStyleData info = getCurrentKeyInfo();
        int priority = info.getPriority();
        return priority != -1046 &&
                priority != -1302;
    }

    /**
     * Commits the current key according to its style type.
     *
     * @return the current key info
     */
    private TextStyleData commitCurrentKey() {
        TextStyleData commitInfo = getCurrentKeyInfo();
        int styleType = inputData != null ? (inputData.getOffsetY() & 0xff) : 1;
        // Row kind 1280 commits nothing but still returns the key info for the caller.
        boolean empty = ((inputData.getOffsetY() & 0xff00) == 1280);
        if (empty) {
            return commitInfo;
        }

        switch (styleType) {
            case 101:
                keyEmitter.commitText(keyIndex, keyEmitter.getCandidateText(keyIndex));
                break;

            case 103:
                // nothing is committed for this style type
                break;

            case 102:
                keyEmitter.isRangeEnabled(keyIndex);
                break;

            case 110:
                keyEmitter.setCandidate(commitInfo.getLayoutData());
                break;

            default:
                boolean isCandidateRow = ((inputData.getOffsetY() & 0xff00) == 1024);
                if (isCandidateRow) {
                    String[] candidates = commitInfo.getLabelArray();
                    // A candidate row not yet cycled by onDown starts at the first candidate.
                    if (candidateIndex < 0) {
                        candidateIndex = 0;
                    }
                    if (candidates != null && candidates.length > candidateIndex) {
                        keyEmitter.setText(candidates[candidateIndex], false);
                    } else if (commitInfo.getName() != null) {
                        keyEmitter.commitText(commitInfo.getName(), commitInfo.getIndex());
                    }
                } else if (commitInfo.getPriority() < 0) {
                    int code = commitInfo.getPriority();
                    // Codes between -1000 and 0 go through commitKey with layout params; more
                    // negative codes are sent as key events.
                    boolean isTextKey = (code < 0 && code > -1000);

                    if (isTextKey) {
                        keyEmitter.commitKey(code, inputData.getLayoutParams());
                    } else {
                        keyEmitter.moveCursor(code, commitInfo.getGravity2());
                    }
                } else if (commitInfo.getPriority() == 0) {
                    if (commitInfo.getLabelArray() != null) {
                        keyEmitter.setWords(commitInfo.getLabelArray());
                    } else if (commitInfo.getName() != null) {
                        keyEmitter.commitText(commitInfo.getName(), commitInfo.getIndex());
                    }
                } else {
                    keyEmitter.insertText(commitInfo.getPriority(), commitInfo.getLabel());
                }
                break;
        }

        return commitInfo;
    }

    /**
     * Set the current state of this view and notify focus manager and listener.
     *
     * @param newState  New state value to request.
     * @param overriden If true, the repeat state may be left as well.
     * @return False if the view already was in this state; otherwise true.
     */
    private boolean setState(int newState, boolean overriden) {
        boolean stateChanged = true;

        if (state != newState) {
            // Repeat state 16 can only be left when overriden is true, so setRepeat(false) works
            // while touch handlers cannot drop the repeat.
            if (overriden || state != 16) {
                if (newState == 2) {
                    // Pressing removes the view from the focus manager's touch views; returning to
                    // normal restores focus.
                    focusManager.removeTouchView(this);
                } else if (newState == 1) {
                    focusManager.restoreFocus();
                }
                state = newState;
                listener.onAreaChanged(boundsRect);
                if (newState == 8) {
                    listener.onKeySelected(this);
                }
            }
        } else {
            // Returning false on the same state avoids a redundant redraw and selection callback.
            stateChanged = false;
        }

        return stateChanged;
    }

    /**
     * Drops the focus if this view holds it.
     */
    @Override
    public final void clearState() {
        if (isFocused()) {
            setState(1, false);
            focusManager.clearFocus();
        }
    }

    @Override
    public final boolean isActive() {
        boolean focus = false;

        // Takes focus only when the key can be a slip target; returns whether it did.
        if (hasSlipTarget()) {
            setState(4, false);
            focusManager.addTouchView(this);
            focus = true;
        }

        return focus;
    }

    public final CandidateLayout getInputData() {
        return inputData;
    }

    public final boolean hasSpecialKey() {
        if (inputData == null) {
            return false;
        }

        SparseArray map = inputData.getItems();

        if (map != null) {
            int size = map.size();

            for (int i = 0; i < size; ++i) {
                TextStyleData info = (TextStyleData) map.valueAt(i);

                if (info.getPriority() == -1011) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return the key info for the current slip mode, falling back to the default one
     */
    public final TextStyleData getCurrentKeyInfo() {
        // Falls back to the default kind 1 when the current slip mode has no item of its own.
        TextStyleData rawData = inputData.findItemByKind(slipMode);

        if (rawData == null && slipMode != 1) {
            rawData = inputData.findItemByKind(1);
        }

        return rawData;
    }

    @Override
    public final LayoutParams getPosition() {
        return inputData.getLayoutParams();
    }

    @Override
    public final Rect getRect() {
        return null;
    }

    /**
     * @return style data for the current state
     */
    @Override
    public final StyleData getStyleData() {
        return inputData.getStyle(state);
    }

    @Override
    public final ModeStateCollection getMode() {
        return inputData.getRenderer();
    }

    @Override
    public final LayoutArea attachChild(LayoutItem layoutItem, StyleDataGroup dataGroup,
            boolean isZoomChanged) {
        return null;
    }

    /**
     * Called on touch up to commit the selected action and reset slip state.
     */
    public void onUp() {
        // Wait-up state is kept for pinned keys; a key whose press began in focused state 4 returns
        // to focused state instead of normal.
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onUp");
        }

        if (pinned) {
            setState(8, false);
        } else {
            if (prevSlipMode != 4) {
                setState(1, false);
            } else {
                setState(4, false);
                focusManager.addTouchView(this);
            }
        }

        TextStyleData text = null;
        // Text pending from a slip preview wins over the key's own commit; a leading letter on a
        // non-candidate row is inserted as a single character.
        String pending = keyEmitter.getKeyLabel(100);

        if (!TextUtils.isEmpty(pending)) {
            if (Character.isLetter(pending.charAt(0)) &&
                    ((inputData.getOffsetY() & 0xff00) != 1024)) {
                keyEmitter.insertText(pending.charAt(0), null);
            } else {
                keyEmitter.setWords(new String[]{
                        pending,
                });
            }

            text = getCurrentKeyInfo();
        } else {
            text = commitCurrentKey();
        }

        text.getPriority();
        keyEmitter.isInputLocked();

        // Slip tracking resets after every up so the next press starts from kind 1.
        slipMode = 1;
        prevSlipMode = 1;
        touchActive = false;
    }

    /**
     * Offset the current layout by the provided amounts and refresh bounds.
     *
     * @param dx Horizontal offset in pixels.
     * @param dy Vertical offset in pixels.
     */
    public final void setOffset(float dx, float dy) {
        inputData.moveBy(dx, dy);
        updateBounds();
    }

    /**
     * Set an explicit bounding rectangle for this view and update derived bounds.
     *
     * @param l Left coordinate in pixels.
     * @param t Top coordinate in pixels.
     * @param r Right coordinate in pixels.
     * @param b Bottom coordinate in pixels.
     */
    public final void setRegion(float l, float t, float r, float b) {
        inputData.setBounds(l, t, r, b);
        updateBounds();
    }

    /**
     * Draws the current key with styles, alpha and skin metrics.
     *
     * @param canvas rendering surface for this view
     */
    public final void drawKey(Canvas canvas) {
        int alpha = -1;

        // shouldDrawSkin is evaluated three times; alpha -1 means no alpha when the skin does not
        // apply.
        if (shouldDrawSkin()) {
            boolean supportAlpha = (Boolean) PreferenceHelper.settingsStore.getSetting(
                    "key_support_alpha");
            // With alpha support off the key is fully opaque at 255.
            alpha = (!supportAlpha ? 255 : PreferenceHelper.themeStore.getThemeAlpha());
        }

        int bgColor = (shouldDrawSkin() ? SkinUtils.getDefaultColumns() : 0);
        int textColor = (shouldDrawSkin() ? SkinUtils.getDefaultRows() : 0);

        CanvasDrawer.drawLayout(canvas, inputData, styleSet, state, alpha, bgColor, textColor);
    }

    /**
     * Handle touch-down to enter slipping/preview handling and start key session.
     *
     * @param event Touch event delivered by the widget hierarchy.
     */
    public final void onDown(MotionEvent event) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onDown| action = " + event.getAction());
        }

        slipMode = 1;
        // prevSlipMode here records the state before pressing, which onUp and cancelSlip restore
        // for states 4 and 8.
        prevSlipMode = state;
        touchActive = true;

        setState(2, false);

        TextStyleData rawData = getCurrentKeyInfo();
        keyEmitter.isKeyLocked(rawData.getPriority());

        boolean isCandidateRow = ((inputData.getOffsetY() & 0xff00) == 1024);
        if (isCandidateRow) {
            String[] candidates = rawData.getLabelArray();
            if (candidates != null && candidates.length > 0) {
                // Each press on a candidate row advances to the next candidate, wrapping around;
                // starting from -1 the first press selects index 0.
                candidateIndex = (candidateIndex + 1) % candidates.length;
            }
        }

        // Code -1303 is sent on touch down instead of on up.
        boolean imeOption = (getCurrentKeyInfo().getPriority() == -1303);
        if (imeOption) {
            keyEmitter.moveCursor(rawData.getPriority(), rawData.getGravity2());
        }

        slipping = keyEmitter.onKeyEvent(this, event, 0);
    }

    /**
     * Handle swipe/slide interactions by selecting the active slip state and forwarding.
     *
     * @param event     Touch event containing motion data.
     * @param direction Slip/flick direction detected by the caller.
     */
    public final void onSlip(MotionEvent event, OnKeyActionListener.Direction direction) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onNormalSlip| direction = " + direction);
        }

        // Directions only change the slip mode when the key has extra items or is already
        // slipping; otherwise the mode stays 1.
        int newState = 1;
        int flickDistance = 0;
        boolean inputLayout = (inputData.hasExtra() || slipping);

        if (inputLayout) {
            switch (direction) {
                case RIGHT:
                    newState = 16;
                    break;
                case LEFT:
                    newState = 4;
                    break;
                case UP:
                    newState = 8;
                    LayoutParams layoutParams = inputData.getLayoutParams();
                    float gap = layoutParams.getExtraWidth();
                    float shift = layoutParams.getExtraHeight();
                    float x = event.getX();
                    float y = event.getY();

                    // An upward flick that left the key rectangle reports how far above the top
                    // edge it ended; inside the key it stays 0.
                    if (x < gap || x > gap + layoutParams.getWidth() || y < shift ||
                            y > shift + layoutParams.getHeight()) {
                        flickDistance = (int) (shift - event.getY());
                    }

                    break;
                case DOWN:
                    newState = 32;
                    break;
                default:
                    break;
            }
        }

        // Re-dispatch only when the mode changed or the key left the pressed state, so repeated
        // moves in one direction do not resend.
        if (newState != slipMode || 2 != state) {
            slipMode = newState;
            setState(2, false);

            boolean balloon = ((Boolean) PreferenceHelper.themeStore.getSetting(
                    "setting_balloon_enable"));
            boolean allowSlipping = (!balloon && (direction == OnKeyActionListener.Direction.CENTER));

            if (!allowSlipping) {
                slipping = keyEmitter.onKeyEvent(this, event, flickDistance);
            } else {
                keyEmitter.getKeyLabel(0);
            }
        }
    }

    /**
     * Bind layout data and style mappings to the controller and compute bounds.
     *
     * @param layout Layout to associate.
     * @param styles Style mapping for resolving drawables.
     * @param overwrite Flag passed to each style's loadAndScale.
     */
    public final void bindData(CandidateLayout layout, StyleDataGroup styles, boolean overwrite) {
        inputData = layout;

        // With null styles the earlier styleSet is kept and only bounds are refreshed.
        if (styles != null) {
            int rawKey = inputData.getPosition();
            ResourceMap styleSet;

            if (styles.keySets == null) {
                styleSet = null;
            } else {
                styleSet = (ResourceMap) styles.keySets.get(rawKey);
                if (styleSet == null) {
                    // Falls back to the entry keyed by the top nibble of the state key when there
                    // is no exact match.
                    styleSet = (ResourceMap) styles.keySets.get(rawKey & 0xF0000000);
                }
                // The reversed flag marks a shared style set as already loaded and scaled, so it
                // is done once no matter how many keys share it.
                if (styleSet != null && !styleSet.reversed) {
                    if (styleSet.keyMap != null) {
                        int size = styleSet.keyMap.size();

                        for (int i = 0; i < size; ++i) {
                            StyleData data = (StyleData) styleSet.keyMap.valueAt(i);
                            data.loadAndScale(overwrite);
                        }
                    }

                    if (styleSet.arrayMap != null) {
                        int size1 = styleSet.arrayMap.size();

                        for (int j = 0; j < size1; ++j) {
                            SparseArray sparse = (SparseArray) styleSet.arrayMap.valueAt(j);
                            int size2 = sparse.size();

                            for (int n = 0; n < size2; ++n) {
                                if (sparse.valueAt(n) != null) {
                                    ((StyleData) sparse.valueAt(n)).loadAndScale(overwrite);
                                }
                            }
                        }
                    }

                    if (styleSet.cacheMap != null) {
                        int size1 = styleSet.cacheMap.size();

                        for (int j = 0; j < size1; ++j) {
                            SparseArray sparse = (SparseArray) styleSet.cacheMap.valueAt(j);
                            int size2 = sparse.size();

                            for (int n = 0; n < size2; ++n) {
                                if (sparse.valueAt(n) != null) {
                                    ((StyleData) sparse.valueAt(n)).loadAndScale(overwrite);
                                }
                            }
                        }
                    }

                    styleSet.reversed = true;
                }
            }

            this.styleSet = styleSet;
        }

        updateBounds();
    }

    @Override
    public final void addChild(LayoutArea layoutArea) {
    }

    @Override
    public final boolean handleMove(OnKeyActionListener.Direction direction, RectF newBounds) {
        return false;
    }

    public final boolean setLocked(boolean locked) {
        if (inputData != null) {
            inputData.updateState(locked);
        }
        return true;
    }

    @Override
    public final boolean canMove(OnKeyActionListener.Direction direction) {
        return false;
    }

    /**
     * Commits the current key.
     */
    public void commitKey() {
        commitCurrentKey();
    }

    /**
     * Pin or unpin this view; pinned views enter the wait-up state on touch up.
     *
     * @param pinned New pinned flag.
     */
    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Assign the logical key index used when dispatching events from this view.
     *
     * @param index Key index identifier.
     */
    public final void setKeyIndex(int index) {
        keyIndex = index;
    }

    /**
     * Handle long-press gesture by entering appropriate slip state.
     *
     * @param event Touch event containing motion data.
     */
    public final void onLongPress(MotionEvent event) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onLongPressed| action = " + event.getAction());
        }

        int styleType = (inputData != null) ? (inputData.getOffsetY() & 0xff) : 1;
        // Style type 101 long-press sends the key and, if it was taken, ends the slip and starts
        // scrolling; otherwise a key with secondary items enters slip mode 2.
        if (styleType == 101) {
            if (keyEmitter.commitText2(keyIndex, keyEmitter.getCandidateText(keyIndex))) {
                cancelSlip();

                if (listener != null) {
                    listener.onScrollStart();
                }

                keyEmitter.getKeyLabel(100);
            }
        } else if (inputData.hasSecondary()) {
            slipMode = 2;
            slipping = keyEmitter.onKeyEvent(this, event, 0);
        }
    }

    @Override
    public final void removeChild(LayoutArea layoutArea) {
    }

    public final int getKeyIndex() {
        return keyIndex;
    }

    public final void onNormalMove(MotionEvent event) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onNormalMove| action = " + event.getAction());
        }

        if (!touchActive) {
            prevSlipMode = state;
            touchActive = true;

            setState(2, false);

            slipping = keyEmitter.onKeyEvent(this, event, 0);
        }
    }

    public final void updateLongPress(boolean isCurrent) {
        if (pinned) {
            if (isCurrent) {
                setState(8, false);
            } else {
                setState(1, false);
            }
        }
    }

    /**
     * Request the view to transition to a specific state.
     *
     * @param newState New state value.
     * @return False if the view already was in this state; otherwise true.
     */
    public final boolean requestState(int newState) {
        return setState(newState, false);
    }

    /**
     * Passes alignment flags to the layout data.
     *
     * @param skinIndex Skin index/alignment flags.
     */
    public final void setSkinIndex(int skinIndex) {
        inputData.setAlignFlags(skinIndex);
    }

    /**
     * Handle move events during long-press state.
     *
     * @param event Touch event containing motion data.
     */
    public final void onLongPressMove(MotionEvent event) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onLongPressMove");
        }

        keyEmitter.handleEvent(event);
    }

    /**
     * Mark the view as pinned and set the wait-up or normal state.
     *
     * @param isCurrent If true, enter the wait-up state; otherwise the normal state.
     */
    public final void startLongPress(boolean isCurrent) {
        // pinned is set just before, so the check always passes and this always picks wait-up or
        // normal.
        pinned = true;

        if (pinned) {
            if (isCurrent) {
                setState(8, false);
            } else {
                setState(1, false);
            }
        }

        prevSlipMode = state;
    }

    public final boolean isSlipping() {
        return (inputData.hasExtra() || slipping);
    }

    /**
     * Set the style identifier for layout mode selection.
     *
     * @param styleId New style identifier.
     */
    public final void setStyleId(int styleId) {
        inputData.setLayoutMode(styleId);
    }

    public final boolean isSpecialKey() {
        return ((inputData.getOffsetY() & 0xff00) == 768);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Whether this view may take the focus even in touch-only mode.
     *
     * @param allow True to allow it.
     */
    public final void setAllowNonTouch(boolean allow) {
        allowNonTouch = allow;
    }

    /**
     * Enable or disable repeat state via state flags override.
     *
     * @param active True to set repeat; false to reset to normal.
     */
    public final void setRepeat(boolean active) {
        if (active) {
            setState(16, true);
        } else {
            setState(1, true);
        }
    }

    public final boolean canRepeat() {
        int styleType =
                (inputData != null) ? (inputData.getOffsetY() & 0xff) : 1;
        return (styleType != 101) ?
                inputData.hasSecondary()
                : true;
    }

    public final int getKeyType() {
        return (inputData != null) ? (inputData.getOffsetY() & 0xff) : 1;
    }

    public final int getKeyCode() {
        TextStyleData styleData = getCurrentKeyInfo();
        return (styleData != null) ? (styleData.getGravity2()) : 0;
    }

    /**
     * Resets touch state and drops the focus if this view holds it.
     */
    @Override
    public final void onDetach() {
        // Forces normal state and drops pending preview text so a detached key keeps no touch
        // state.
        setState(1, false);

        if (keyEmitter != null) {
            keyEmitter.getKeyLabel(100);
        }

        prevSlipMode = 1;
        touchActive = false;
        slipMode = 1;

        // isFocused may itself set state 4, so normal state is set again before clearing focus.
        if ((focusManager != null) && isFocused()) {
            setState(1, false);
            focusManager.clearFocus();
        }
    }

    /**
     * Reset any offset applied to the layout and recompute bounds.
     */
    public final void clearOffset() {
        inputData.layout(-1, -1);
        updateBounds();
    }

    /**
     * Cancel any active slip state and clear transient flags.
     */
    public final void cancelSlip() {
        // Focused (4) and wait-up (8) states from before the press are restored; any other returns
        // to normal.
        if (prevSlipMode != 8 &&
                prevSlipMode != 4) {
            setState(1, false);

            if (keyEmitter != null) {
                keyEmitter.getKeyLabel(100);
            }
        } else {
            setState(prevSlipMode, false);

            if (keyEmitter != null) {
                keyEmitter.getKeyLabel(100);
            }
        }

        touchActive = false;
        slipMode = 1;
    }

    public final boolean isSlideOnly() {
        int styleType =
                (inputData != null) ? (inputData.getOffsetY() & 0xff00) : 256;
        return (styleType == 512) ||
                state == 16;
    }

    public final Rect getBoundsRect() {
        return boundsRect;
    }

    public final RectF getBounds() {
        return bounds;
    }

    public final int getStyleType() {
        return inputData.getOffsetY();
    }

    public final String getCurrentCandidate() {
        int styleType = inputData.getOffsetY() & 0xff00;

        if (styleType == 1024) {
            TextStyleData labels = getCurrentKeyInfo();
            String[] candidates = labels.getLabelArray();

            if (candidates != null) {
                if (candidateIndex < 0) {
                    candidateIndex = 0;
                }

                // An index beyond the list is clamped to the last candidate; an empty array would
                // make it -1.
                if (candidates.length <= candidateIndex) {
                    candidateIndex = candidates.length - 1;
                }

                return candidates[candidateIndex];
            } else if (labels.getName() != null) {
                return labels.getName();
            }
        }

        return null;
    }

    public final boolean isKeyPressable() {
        TextStyleData styleData = getCurrentKeyInfo();
        return keyEmitter.moveCursor(styleData.getPriority(), styleData.getGravity2());
    }

    /**
     * Passes the code of the current key to the key emitter.
     */
    public final void notifyKeyLabel() {
        keyEmitter.hasKey(getCurrentKeyInfo().getPriority());
    }

    /**
     * Force a commit of the currently selected candidate, clearing state.
     */
    public final void onCandidateUpdate() {
        commitSelectedCandidate();
    }

    /**
     * Handle a cancellation event by aborting slip-focus and clearing state.
     */
    public final void onCancelTouch() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "onCancel");
        }

        cancelSlip();
        prevSlipMode = 1;
        touchActive = false;
        keyEmitter.getKeyLabel(100);
    }

    /**
     * Commit the currently selected candidate if this view represents a candidate slot.
     */
    public final void commitSelectedCandidate() {
        boolean isCandidateRow = (inputData.getOffsetY() & 0xff00) == 1024;
        if (isCandidateRow) {
            String[] candidates = getCurrentKeyInfo().getLabelArray();
            // The index resets to -1 after committing so the next press starts at the first
            // candidate again.
            if (candidates != null && candidateIndex >= 0 && candidates.length > candidateIndex) {
                keyEmitter.setText(candidates[candidateIndex], true);
            }
            candidateIndex = -1;
        }
    }

    public final boolean isSpecialCandidate() {
        int styleType = inputData.getOffsetY() & 0xff00;
        return (styleType == 1024);
    }

    public final boolean hasSlipTarget() {
        int styleType =
                (inputData != null) ? (inputData.getOffsetY() & 0xff00) : 256;
        // Row kind 512 never takes focus; otherwise focus needs allowNonTouch or a touch mode
        // other than Only_Touch.
        if ((inputData == null) || (styleType == 512)) {
            return false;
        } else if (allowNonTouch) {
            return true;
        } else {
            return (focusManager.getTouchMode() != ViewFocusManager.TouchMode.Only_Touch);
        }
    }

    @Override
    public final boolean isFocused() {
        if (hasSlipTarget()) {
            LayoutArea view = focusManager.getFocusedView();
            // Gaining focus from the focus manager also moves the key into state 4 as a side
            // effect.
            if (state == 4) {
                return true;
            } else if (view != null && view == this) {
                setState(4, false);
                return true;
            }
        }

        return false;
    }

    @Override
    public final LayoutArea getParentArea() {
        return null;
    }

    @Override
    public final boolean isEnabled() {
        return hasSlipTarget();
    }
}
