/*
 * Mixes handwriting with a second input path on one touch area. Each gesture is either recognised
 * as handwriting or handed to the StateToggle, shifted up by hcrOffset. onTouchEvent drives a
 * three-state machine in stateManager (Idle, PinyinInput, HcrInput). In Idle a touch is first
 * recorded into touchEvents and a delayed message is posted. Later, enterHcrInput flushes the
 * recording to recognition, or replayTouchEvents replays it to the toggle. The static accessors
 * let other classes reach the deferred list, gesture timer, handler and flags, and resetState
 * returns the flags, lists and pending messages to their idle values.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.GestureHost;
import unnamed.ImeEnvironment;
import unnamed.MixTouchTimer;
import unnamed.MixViewGestureTimer;
import unnamed.MixViewHandler;
import unnamed.PreferenceHelper;
import unnamed.StateToggle;

public class HcrMixView extends HcrView {
    public static final String TAG = HcrMixView.class.getSimpleName();
    /**
     * Receives, through onGesture, the touches not handled as handwriting; while it reports
     * pressed, onTouchEvent ignores input.
     */
    public StateToggle stateToggle;
    public MixViewGestureTimer gestureTimer;
    /**
     * Obtained copies of the current gesture's events, kept until they are flushed to recognition,
     * replayed to the toggle or recycled through recycleEvents.
     */
    public ArrayList touchEvents;
    /**
     * First entry of touchEvents that replayTouchEvents sends; set back to 0 whenever the list is
     * emptied by recycling.
     */
    public int index;
    public PadHcrStateManagement stateManager;
    protected ImeEnvironment environment;
    /**
     * True when hcrOffset exceeds 1 (see updateMultiLine); it enables the touch-above-offset
     * shortcut into handwriting and lifts the minX and minY range checks.
     */
    protected boolean multiLine;
    /**
     * Computed only on an Idle ACTION_DOWN and kept for the rest of the gesture; while true every
     * event goes straight to the toggle.
     */
    protected boolean outOfRange;
    /**
     * When set, shouldIntercept holds, so touches are swallowed apart from recorded ups and
     * cancels.
     */
    private boolean mixActive;
    private boolean gestureActive;
    /**
     * While true, onTouchEvent buffers each incoming event in deferredEvents instead of handling
     * it; set when replayTouchEvents postpones the final up, cleared by resetDeferFlag or
     * resetState.
     */
    private boolean deferEvents = false;
    private ArrayList deferredEvents;
    private Handler handler = new MixViewHandler(this);
    /**
     * True after an Idle touch was recorded and its delayed message posted, so later events of
     * that gesture keep being recorded instead of taking the multi-line shortcut.
     */
    private boolean pendingDown;
    public MixTouchTimer touchTimer;

    public HcrMixView(Context context, GestureHost gestureHost,
                      StateToggle stateToggle) {
        super(context, gestureHost);
        this.stateToggle = stateToggle;
        this.environment = ImeEnvironment.clearProxySettings();
        this.touchEvents = new ArrayList();
        this.deferredEvents = new ArrayList();
        this.stateManager = new PadHcrStateManagement();
        this.gestureTimer = new MixViewGestureTimer(this);
        this.touchTimer = new MixTouchTimer(this);
    }

    /**
     * Recycles every event in the list and then empties it; a null list is ignored. Entries must
     * be MotionEvents, or the cast throws.
     */
    public static void recycleEvents(List list) {
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                ((MotionEvent) iterator.next()).recycle();
            }
            list.clear();
        }
    }

    public static ArrayList getDeferredEvents(HcrMixView view) {
        return view.deferredEvents;
    }

    public static MixViewGestureTimer getGestureTimer(HcrMixView view) {
        return view.gestureTimer;
    }

    public static boolean isGestureActive(HcrMixView view) {
        return view.gestureActive;
    }

    public static Handler getHandler(HcrMixView view) {
        return view.handler;
    }

    /**
     * Marks whether the gesture in progress is handwriting: its events are then recorded and go to
     * recognition.
     */
    public static void setGestureActive(HcrMixView view, boolean active) {
        view.gestureActive = active;
    }

    /**
     * True once a gesture over the written text was detected (see setMixActive), until resetState.
     */
    public final boolean hasPendingInput() {
        return mixActive;
    }

    /**
     * Clears deferEvents so onTouchEvent handles events again; the return value is always false.
     */
    public static boolean resetDeferFlag(HcrMixView view) {
        view.deferEvents = false;
        return false;
    }

    /**
     * Copies the event with its location moved up by hcrOffset before handing it to the toggle.
     */
    protected final void sendAdjustedEvent(MotionEvent motionEvent, boolean fromTouch) {
        MotionEvent copy = MotionEvent.obtain(motionEvent);
        copy.setLocation(motionEvent.getX(), motionEvent.getY() - hcrOffset);
        stateToggle.onGesture(copy);
    }

    /**
     * Routes one touch and always returns true, so the view consumes every event. Nothing happens
     * while the toggle is pressed. While shouldIntercept holds, only an up or cancel is recorded,
     * and only if a recording already exists. Otherwise the event is buffered while deferEvents is
     * set, sent to the toggle when out of range or in PinyinInput, recorded in Idle, and
     * recognised in HcrInput.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (!stateToggle.isPressed()) {
            int action = motionEvent.getAction();
            if (shouldIntercept(motionEvent)) {
                if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !touchEvents.isEmpty()) {
                    touchEvents.add(MotionEvent.obtain(motionEvent));
                    return true;
                }
            } else {
                float x;
                float y;
                MotionEvent copy;
                // Recomputed on each event from the view height and the host's top padding; e.g.
                // height 300 with padding 280 gives 20, which makes multiLine true.
                hcrOffset = getHeight() - host.getPaddingTop();
                updateMultiLine();
                if (deferEvents) {
                    deferredEvents.add(MotionEvent.obtain(motionEvent));
                    return true;
                } else {
                    // Only a down re-syncs the state with the host's handwriting switch:
                    // PinyinInput becomes Idle once handwriting is enabled, Idle becomes
                    // PinyinInput once it is disabled, and HcrInput is left alone.
                    if (action == MotionEvent.ACTION_DOWN) {
                        if (stateManager.inputState == PadHcrStateManagement$PadInputState.PinyinInput && host
                                .isHcrEnabled()) {
                            stateManager.inputState = PadHcrStateManagement$PadInputState.Idle;
                        } else if (stateManager.inputState == PadHcrStateManagement$PadInputState.Idle && !host
                                .isHcrEnabled()) {
                            stateManager.inputState = PadHcrStateManagement$PadInputState.PinyinInput;
                        }
                        if (stateManager.inputState == PadHcrStateManagement$PadInputState.Idle) {
                            pendingDown = false;
                            x = motionEvent.getX();
                            y = motionEvent.getY();
                            // && binds tighter than ||, so there are four alternatives: right of
                            // maxX or below maxY, each counting only below hcrOffset, or, on a
                            // single line, above minY or left of minX. E.g. on a single line with
                            // minX 10, a down at x 5 is out of range.
                            if ((x > ((float) maxX) && y > ((float) hcrOffset)) || y > ((float) maxY) && y > ((float) hcrOffset) || !multiLine && y < ((float) minY) || (!multiLine && x < ((float) minX))) {
                                outOfRange = true;
                            } else {
                                outOfRange = false;
                            }
                        }
                    }
                    // An out-of-range gesture drops any recording and resets the toggle, then goes
                    // to the toggle with its flag set; removing messages 32 and 8 stops the
                    // delayed delivery of an earlier recorded down.
                    if (outOfRange) {
                        if (!touchEvents.isEmpty()) {
                            touchEvents.clear();
                            stateToggle.reset();
                        }
                        sendAdjustedEvent(motionEvent, true);
                        stateToggle.setFlag(true);
                        handler.removeMessages(32);
                        handler.removeMessages(8);
                        return true;
                    } else if (stateManager.inputState == PadHcrStateManagement$PadInputState.Idle) {
                        Message message;
                        // On a multi-line area a fresh touch above hcrOffset starts handwriting at
                        // once: the host commits, the toggle flag clears, and this event becomes
                        // the first recorded one with gestureActive set.
                        if (!pendingDown && multiLine && motionEvent.getY() < ((float) hcrOffset)) {
                            host.commitHcr();
                            stateToggle.setFlag(false);
                            dispatchHcrEvent(motionEvent);
                            stateManager.inputState = PadHcrStateManagement$PadInputState.HcrInput;
                            touchEvents.clear();
                            touchEvents.add(MotionEvent.obtain(motionEvent));
                            gestureActive = true;
                        } else {
                            // A new recording starts only when the gesture timer is not already
                            // tracking, so events from several quick touches can build up in one
                            // list.
                            if (!gestureTimer.isActive()) {
                                touchEvents.clear();
                                index = 0;
                                gestureTimer.startTracking();
                                handler.removeMessages(32);
                            }
                            copy = MotionEvent.obtain(motionEvent);
                            touchEvents.add(copy);
                            // Message 8 carries the same copy that sits in touchEvents, not a
                            // separate one, and is delivered 125 ms later.
                            message = handler.obtainMessage();
                            message.what = 8;
                            message.obj = copy;
                            handler.sendMessageDelayed(message, 125);
                            gestureActive = false;
                            pendingDown = true;
                        }
                        return true;
                    } else if (stateManager.inputState == PadHcrStateManagement$PadInputState.PinyinInput) {
                        sendAdjustedEvent(motionEvent, true);
                        return true;
                    } else {
                        // HcrInput: handwriting gestures are recorded too. A new down removes
                        // message 32 and posts the flush message. An up starts the touch timer
                        // once, when it counts at most one pointer down and is not already
                        // tracking.
                        if (gestureActive) {
                            touchEvents.add(MotionEvent.obtain(motionEvent));
                            switch (action) {
                                case MotionEvent.ACTION_DOWN:
                                    handler.removeMessages(32);
                                    sendFlushMessage();
                                    break;
                                case MotionEvent.ACTION_UP:
                                    if (touchTimer.countPointerDowns() <= 1 && !touchTimer.isActive()) {
                                        touchTimer.startTracking();
                                        break;
                                    }
                            }
                        }
                        // Every HcrInput event reaches recognition, recorded or not.
                        dispatchHcrEvent(motionEvent);
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * From now on shouldIntercept returns true, so onTouchEvent stops routing touches; the stroke
     * painter is closed.
     */
    public final void setMixActive() {
        mixActive = true;
        drawer.closePainter();
    }

    @Override
    public void reset() {
        resetHcr();
    }

    public final void onTouchPoint(MotionEvent motionEvent) {
        drawer.addTouchPoint(motionEvent);
    }

    /**
     * Returns the view to Idle: stops host recognition and resets the gesture timer, plus the
     * touch timer only if a handwriting gesture was active. It also removes the listed handler
     * messages and recycles both event lists. hcrOffset stays 0 until the next touch recomputes
     * it.
     */
    public void resetState() {
        host.stopHcr();
        pendingDown = false;
        gestureTimer.reset();
        if (gestureActive) {
            touchTimer.reset();
            gestureActive = false;
        }
        handler.removeMessages(4);
        handler.removeMessages(8);
        handler.removeMessages(16);
        handler.removeMessages(32);
        handler.removeMessages(64);
        handler.removeMessages(1);
        recycleEvents(deferredEvents);
        deferEvents = false;
        stateManager.inputState = PadHcrStateManagement$PadInputState.Idle;
        hcrActive = false;
        outOfRange = false;
        mixActive = false;
        recycleEvents(touchEvents);
        index = 0;
        hcrOffset = 0;
    }

    /**
     * Switches to handwriting and sends every recorded event to recognition through
     * flushTouchEvents, starting from the first entry regardless of index.
     */
    public void enterHcrInput() {
        stateManager.inputState = PadHcrStateManagement$PadInputState.HcrInput;
        sendFlushMessage();
        flushTouchEvents();
    }

    /**
     * Replays the recorded gesture to the toggle from entry index on, each as a copy shifted up by
     * hcrOffset. A final up (action 1) is instead sent as message 64 after 30 ms, and deferEvents
     * is set so touches arriving meanwhile are buffered in a freshly emptied deferredEvents. The
     * delayed up outlives the recycling of the list because it is its own copy.
     */
    public final void replayTouchEvents() {
        // HcrInput is never switched to PinyinInput
        if (stateManager.inputState != PadHcrStateManagement$PadInputState.HcrInput) {
            stateManager.inputState = PadHcrStateManagement$PadInputState.PinyinInput;
        }
        sendFlushMessage();
        if (!touchEvents.isEmpty()) {
            for (int index = this.index; index < touchEvents.size(); index++) {
                // E.g. entries down, move, up with index 0: down and move are replayed at once and
                // the up is delayed.
                if (index != touchEvents.size() - 1 || ((MotionEvent) touchEvents.get(index)).getAction() != 1) {
                    MotionEvent copy = MotionEvent.obtain((MotionEvent) touchEvents.get(index));
                    copy.offsetLocation(0.0f, -((float) hcrOffset));
                    stateToggle.onGesture(copy);
                    copy.recycle();
                } else {
                    Message message = handler.obtainMessage(64);
                    message.obj = MotionEvent.obtain((MotionEvent) touchEvents.get(index));
                    handler.sendMessageDelayed(message, 30);
                    deferEvents = true;
                    recycleEvents(deferredEvents);
                    break;
                }
            }
            recycleEvents(touchEvents);
            index = 0;
        }
    }

    /**
     * Unlike the base version, a down never commits the previous result here. Message 1 is still
     * removed and, on up or cancel, posted again after the theme's write_delayed value; then the
     * event goes to the host and the drawer.
     */
    @Override
    protected void dispatchHcrEvent(MotionEvent motionEvent) {
        handler.removeMessages(1);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.sendEmptyMessageDelayed(1, ((Integer) PreferenceHelper.themeStore
                        .get("write_delayed")).intValue());
                break;
        }
        host.onHcrTouch(motionEvent);
        drawer.addTouchPoint(motionEvent);
    }

    public final void forwardEvent(MotionEvent motionEvent) {
        sendAdjustedEvent(motionEvent, false);
    }

    @Override
    public final void clearStroke() {
        super.clearStroke();
    }

    public void sendFlushMessage() {
        handler.sendEmptyMessage(4);
    }

    @Override
    public void enableHcr() {
        super.enableHcr();
    }

    /**
     * Same shift as sendAdjustedEvent, but the copy is recycled as soon as onGesture returns, so
     * the toggle sees it only during the call.
     */
    public final void sendOffsetEvent(MotionEvent motionEvent, boolean fromTouch) {
        MotionEvent copy = MotionEvent.obtain(motionEvent);
        copy.offsetLocation(0.0f, -((float) hcrOffset));
        stateToggle.onGesture(copy);
        copy.recycle();
    }

    public boolean isToggleVisible() {
        return stateToggle.isVisible();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawer.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Intercepts when a mix gesture was seen or the base handwriting flag is on.
     */
    @Override
    protected boolean shouldIntercept(MotionEvent motionEvent) {
        return mixActive || super.shouldIntercept(motionEvent);
    }

    /**
     * An offset of 1 pixel or less counts as a single line.
     */
    protected final void updateMultiLine() {
        if (hcrOffset > 1) {
            multiLine = true;
        } else {
            multiLine = false;
        }
    }

    /**
     * Sends each recorded event to recognition in order, then recycles them all and resets index;
     * receivers must be done with the events when dispatch returns.
     */
    protected final void flushTouchEvents() {
        if (!touchEvents.isEmpty()) {
            Iterator it = touchEvents.iterator();
            while (it.hasNext()) {
                dispatchHcrEvent((MotionEvent) it.next());
            }
            recycleEvents(touchEvents);
            index = 0;
        }
    }

    /**
     * resetState already stops host recognition and clears the event lists before the painter is
     * closed.
     */
    @Override
    public void close() {
        resetState();
        drawer.closePainter();
    }

    /**
     * Adds to the base reset (stroke cleared, hcrActive off) by recycling the recording and
     * returning to Idle; other flags and pending messages stay as they are.
     */
    @Override
    protected void resetHcr() {
        super.resetHcr();
        recycleEvents(touchEvents);
        stateManager.inputState = PadHcrStateManagement$PadInputState.Idle;
        hcrActive = false;
    }
}
