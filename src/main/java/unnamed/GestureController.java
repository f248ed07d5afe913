/*
 * Turns raw touch events on a ContainerArea into per-key calls and timed press behaviour. A down
 * finds a key through findKeyAt and makes it currentKey. A move either stays on that key or passes
 * to the key now under the finger. Once moveTracking is on and the finger passes the touch slop,
 * moves instead become vertical scroll deltas for the ScrollListener, and other actions finish the
 * key. dispatchToKey maps each action to key callbacks and posts delayed messages to
 * GestureTimerHandler, which reads currentKey and sets longPressing here. Subclasses drop events
 * through shouldIgnoreTouch.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;

import java.util.List;

/**
 * 手势控制器基础类，主要负责解析触屏手势，并将相应的手势指令传递到相应的键盘按键
 */
public abstract class GestureController {
    static final String TAG = GestureController.class.getSimpleName();
    /**
     * Key receiving the current touch sequence; cleared when a sequence ends, is cancelled or
     * becomes a drag. GestureTimerHandler reads it when a timer fires.
     */
    protected TouchStateController currentKey;
    protected GestureTimerHandler handler;
    /**
     * Set by timer message 1; while true, moves go to onLongPressMove instead of slip or normal
     * move handling.
     */
    protected boolean longPressing;
    /**
     * Square of the platform touch slop, compared with dx*dx + dy*dy so no square root is needed.
     */
    protected int touchSlopSquared;
    protected ScrollListener scrollListener;
    /**
     * Set when a move passes the slop with moveTracking on and reset only by the next down; while
     * set, moves scroll and the up is not sent to any key.
     */
    protected boolean dragging;
    protected boolean moveTracking;
    protected int lastX;
    protected int lastY;
    protected int downX;
    protected int downY;
    protected ContainerArea layout;
    protected GestureHost host;
    /**
     * Last pressed key that is a special candidate; when a later down lands on a different key,
     * its selected candidate is committed.
     */
    protected TouchStateController pendingKey;

    /**
     * Returns a key whose position contains the point, or else the nearest key if the point is
     * inside that key's box grown by 30% per side; null when the child list is null or nothing
     * qualifies.
     */
    private TouchStateController findKeyAt(int x, int y) {
        List keyList = layout.getChildren();
        TouchStateController touchstatecontroller = null;
        if (null == keyList) {
            return null;
        }
        // exact hit first
        for (int index = layout.getWidth(); index < layout.getHeight(); index++) {
            touchstatecontroller = (TouchStateController) keyList.get(index);
            // Indices run from layout.getWidth() up to, not including, layout.getHeight(); the
            // first containing key in that order wins.
            if (ViewGeometry.containsPoint(touchstatecontroller.getPosition(), x, y)) {
                return touchstatecontroller;
            }
        }

        // otherwise the nearest key, accepted only within 30% of its size around it
        touchstatecontroller = null;
        // Keys without a position score Float.MAX_VALUE, which never beats the start value, so
        // they are never picked; on equal distances the earlier key stays.
        float distance = Float.MAX_VALUE;
        for (int index = layout.getWidth(); index < layout.getHeight(); index++) {
            TouchStateController cur_candidate = (TouchStateController) keyList.get(index);
            LayoutParams layoutparams = cur_candidate.getPosition();
            float cur_distance;
            if (layoutparams == null) {
                cur_distance = Float.MAX_VALUE;
            } else {
                float key_x = layoutparams.getExtraWidth();
                float key_y = layoutparams.getExtraHeight();
                float right = key_x + layoutparams.getWidth();
                float bottom = key_y + layoutparams.getHeight();
                // getExtraWidth and getExtraHeight act as left and top. Inside the key's
                // horizontal or vertical span, the distance is to the nearer edge; otherwise it is
                // to the nearest corner. Example: left 100, top 50, size 40x30 gives right 140 and
                // bottom 80. Point (120, 90) scores min(40, 10) = 10, and point (150, 90) scores
                // sqrt(10² + 10²) ≈ 14.1.
                if (key_x < x && x < right) {
                    cur_distance = Math.min(Math.abs(key_y - y), Math.abs(bottom - y));
                } else if (key_y < y && y < bottom) {
                    cur_distance = Math.min(Math.abs(key_x - x), Math.abs(right - x));
                } else {
                    float x_distance = Math.min(Math.abs(key_x - x), Math.abs(right - x));
                    float y_distance = Math.min(Math.abs(key_y - y), Math.abs(bottom - y));
                    cur_distance = (float) Math.sqrt(Math.pow(x_distance, 2D) + Math.pow(y_distance, 2D));
                }
            }
            if (cur_distance < distance) {
                distance = cur_distance;
                touchstatecontroller = cur_candidate;
            }
        }

        if (touchstatecontroller == null) {
            return null;
        }
        LayoutParams layoutparams_ = touchstatecontroller.getPosition();
        boolean within_extended_area = false;
        if (layoutparams_ != null) {
            // The right and bottom edges are exclusive. Example: left 100 and width 40 give an
            // extension of 12, so x from 88 up to but not including 152 passes.
            float extend_x = layoutparams_.getWidth() * 0.3F;
            float extend_y = layoutparams_.getHeight() * 0.3F;
            float pure_left = layoutparams_.getExtraWidth() - extend_x;
            float pure_top = layoutparams_.getExtraHeight() - extend_y;
            float pure_right = layoutparams_.getWidth() + layoutparams_.getExtraWidth() + extend_x;
            float pure_bottom = layoutparams_.getExtraHeight() + layoutparams_.getHeight() + extend_y;
            if (x >= pure_left && x < pure_right && y >= pure_top && y < pure_bottom) {
                within_extended_area = true;
            }
        }
        if (within_extended_area) {
            return touchstatecontroller;
        } else {
            return null;
        }
    }

    /**
     * Moves reach this method only while currentKey is non-null.
     */
    private void dispatchTouch(int x, int y, MotionEvent motionevent, boolean isMove) {
        if (isMove) {
            // A slipping key keeps every move even outside its area. Otherwise the move goes to
            // the key now under the finger, and a null lookup leaves the current key in place.
            if (currentKey.isSlipping()) {
                dispatchToKey(currentKey, motionevent);
            } else {
                TouchStateController touchstatecontroller1 = findKeyAt(x, y);
                if (touchstatecontroller1 != currentKey && touchstatecontroller1 != null) {
                    // The old key's timers stop and its slip ends before the new key gets this
                    // move as its first event.
                    cancelPending();
                    if (currentKey != null) {
                        currentKey.cancelSlip();
                        currentKey = null;
                    }
                    dispatchToKey(touchstatecontroller1, motionevent);
                    currentKey = touchstatecontroller1;
                }
            }
        } else {
            downX = x;
            downY = y;
            dragging = false;
            TouchStateController touchstatecontroller = findKeyAt(x, y);
            if (touchstatecontroller != null) {
                dispatchToKey(touchstatecontroller, motionevent);
                currentKey = touchstatecontroller;
                // The new key has already received the down before the previous special candidate
                // commits its selection. A down that hits no key leaves currentKey and pendingKey
                // unchanged.
                if (pendingKey != null && pendingKey != touchstatecontroller) {
                    pendingKey.commitSelectedCandidate();
                }
                if (touchstatecontroller.isSpecialCandidate()) {
                    pendingKey = touchstatecontroller;
                } else {
                    pendingKey = null;
                }
            }
        }
    }

    /**
     * 将手势转发到respectiveKey
     */
    private boolean dispatchToKey(TouchStateController respectiveKey, MotionEvent motionEvent) {
        // Slide-only keys get no callbacks or timers, yet the event still counts as handled.
        if (respectiveKey.isSlideOnly()) {
            return true;
        }

        int action = motionEvent.getAction();
        float y = motionEvent.getY();
        float x = motionEvent.getX();
        boolean isSlipping = respectiveKey.isSlipping();
        int routedAction = action;
        // Unless the key is slipping, a touch more than 40 px above the top is handled as a
        // cancel, whatever its real action.
        if (!isSlipping && y < -40F) {
            routedAction = MotionEvent.ACTION_CANCEL;
        }
        boolean isSpecialKey = respectiveKey.isSpecialKey();
        boolean canRepeat = respectiveKey.canRepeat();

        switch (routedAction) {
            case MotionEvent.ACTION_DOWN:
                handler.removeMessages(4);
                respectiveKey.onDown(motionEvent);
                longPressing = false;
                // Special keys start the repeat timer (message 2) after 500 ms. Other keys that
                // can repeat start the long-press timer (message 1) after 650 ms, carrying this
                // event.
                if (isSpecialKey) {
                    handler.removeMessages(2);
                    handler.removeMessages(5);
                    handler.sendEmptyMessageDelayed(2, 500L);
                } else if (canRepeat) {
                    handler.removeMessages(1);
                    handler.sendMessageDelayed(handler.obtainMessage(1, motionEvent), 650L);
                }

                break;
            case MotionEvent.ACTION_UP:
                // A release stops the key timers. A special candidate then gets message 4 after
                // 700 ms, whose onCandidateUpdate runs even if no key is current by then.
                handler.removeMessages(2);
                handler.removeMessages(5);
                handler.removeMessages(1);
                respectiveKey.onUp();
                if (respectiveKey.isSpecialCandidate()) {
                    handler.sendMessageDelayed(handler.obtainMessage(4, respectiveKey), 700L);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (longPressing) {
                    respectiveKey.onLongPressMove(motionEvent);
                    break;
                }

                if (isSlipping) {
                    Direction slip_direction = null;
                    RectF rectf = respectiveKey.getBounds();
                    boolean moved_within_central_area = false;
                    if (null != rectf) {
                        // Moves inside the bounds grown by half their size per side, or moves with
                        // no bounds, count as CENTER. Example: bounds 0..40 by 0..30 give a zone
                        // of -20..60 by -15..45.
                        float extend_x = rectf.width() * 0.5F;
                        float extend_y = rectf.height() * 0.5F;
                        float pure_left = rectf.left - extend_x;
                        float pure_top = rectf.top - extend_y;
                        float pure_right = rectf.right + extend_x;
                        float pure_bottom = rectf.bottom + extend_y;
                        if (x >= pure_left && x <= pure_right && y >= pure_top && y <= pure_bottom) {
                            moved_within_central_area = true;
                        }
                    }

                    if (moved_within_central_area || null == rectf) {
                        slip_direction = Direction.CENTER;
                    } else {
                        handler.removeMessages(1);
                        handler.removeMessages(2);
                        handler.removeMessages(5);
                        // offset from the key rectangle center
                        float offset_x = x - rectf.centerX();
                        float offset_y = y - rectf.centerY();
                        float tangent;
                        // Slope from the key center decides the direction: a slope of magnitude up
                        // to 1 is horizontal and a steeper one is vertical. y grows downward. A
                        // zero offset_x divides by Float.MIN_VALUE, which gives a huge slope and
                        // so a vertical result.
                        if (offset_x == 0F) {
                            tangent = offset_y / Float.MIN_VALUE;
                        } else {
                            tangent = offset_y / offset_x;
                        }
                        // Example with center (20, 15): a move to (70, 25) gives offset (50, 10),
                        // slope 0.2, RIGHT; a move to (25, -30) gives (5, -45), slope -9, UP.
                        if (tangent > -1D && tangent <= 1.0F) {
                            if (offset_x > 0F) {
                                slip_direction = Direction.RIGHT;
                            } else {
                                slip_direction = Direction.LEFT;
                            }
                        } else {
                            if (offset_y > 0F) {
                                slip_direction = Direction.DOWN;
                            } else {
                                slip_direction = Direction.UP;
                            }
                        }
                    }

                    respectiveKey.onSlip(motionEvent, slip_direction);
                } else {
                    respectiveKey.onNormalMove(motionEvent);
                }

                break;
            default:
                // Cancel and any other action end the key: it gets onCancelTouch and all timers
                // stop. A different current key is detached before currentKey is cleared.
                respectiveKey.onCancelTouch();
                cancelPending();
                if (currentKey != null) {
                    if (currentKey != respectiveKey) {
                        currentKey.onDetach();
                    }
                    currentKey = null;
                }
                break;
        }
        return true;
    }

    public GestureController(Context context, ContainerArea containerarea) {
        layout = containerarea;
        int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchSlopSquared = touchSlop * touchSlop;
        handler = new GestureTimerHandler(this);
    }

    /**
     * Stops all four timer messages and ends any long press, but leaves the current key itself
     * alone.
     */
    private void cancelPending() {
        handler.removeMessages(2);
        handler.removeMessages(5);
        handler.removeMessages(1);
        handler.removeMessages(4);
        longPressing = false;
    }

    public final void enableMoveTracking() {
        moveTracking = true;
    }

    /**
     * Ends the current key by cancelling its slip, whereas cancelActiveKey detaches it; both stop
     * every timer first.
     */
    public final void finishActiveKey() {
        cancelPending();
        if (currentKey != null) {
            currentKey.cancelSlip();
            currentKey = null;
        }
    }

    public final void cancelActiveKey() {
        cancelPending();
        if (currentKey != null) {
            currentKey.onDetach();
            currentKey = null;
        }
    }

    public final void setHost(GestureHost gesturehost) {
        host = gesturehost;
    }

    public final void setScrollListener(ScrollListener scrolllistener) {
        scrollListener = scrolllistener;
    }

    public final boolean onTouchEvent(MotionEvent motionevent) {
        // Ignored events change nothing, not even lastX/lastY, yet still return true.
        if (!shouldIgnoreTouch()) {
            int action = motionevent.getAction();
            int x = (int) motionevent.getX();
            int y = (int) motionevent.getY();
            int routedAction = action;
            // Same 40 px rule as dispatchToKey, applied here so such an event takes the finishing
            // branch below.
            if (currentKey != null && !currentKey.isSlipping() && y < -40F) {
                routedAction = MotionEvent.ACTION_CANCEL;
            }
            switch (routedAction) {
                case MotionEvent.ACTION_MOVE:
                    if (moveTracking && !dragging) {
                        int dx = x - downX;
                        int dy = y - downY;
                        // Example: a slop of 8 gives 64. A move of (6, 5) gives 61 and stays a
                        // press; (6, 6) gives 72, becomes a drag and ends the current key.
                        if (dx * dx + dy * dy > touchSlopSquared) {
                            dragging = true;
                            cancelPending();
                            if (currentKey != null) {
                                currentKey.cancelSlip();
                                currentKey = null;
                            }
                        }
                    }
                    if (dragging) {
                        if (scrollListener != null) {
                            scrollListener.onScroll(y - lastY);
                        }
                    } else if (currentKey != null) {
                        dispatchTouch(x, y, motionevent, true);
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    dispatchTouch(x, y, motionevent, false);
                    break;
                default:
                    // Up, cancel and other actions finish the current key, except during a drag,
                    // when the key gets nothing.
                    if (!dragging && currentKey != null) {
                        dispatchToKey(currentKey, motionevent);
                        currentKey = null;
                    }
                    break;
            }
            lastX = x;
            lastY = y;
        }
        return true;
    }

    protected abstract boolean shouldIgnoreTouch();

    public final TouchStateController getActiveKey() {
        return currentKey;
    }
}
