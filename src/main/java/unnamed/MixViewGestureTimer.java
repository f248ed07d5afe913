/*
 * Decides, during a short window after a touch, whether the strokes recorded on the mixed view
 * form a commit gesture or start handwriting. startTracking starts the countdown, and each tick
 * runs checkGesture on the view's touchEvents. checkGesture classifies the stroke direction,
 * measures travelled distance through accumulateDistance, and then either commits pending
 * handwriting or switches the view to handwriting input. If the window runs out first, onFinish
 * switches to handwriting unless pinyin input is active. reset must run between gestures because
 * the distance, index and release fields carry over.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener;
import com.iflytek.inputmethod.newui.view.display.HcrMixView;
import com.iflytek.inputmethod.newui.view.display.PadHcrStateManagement$PadInputState;

import java.util.Iterator;

public class MixViewGestureTimer extends CountDownTimer {
    // minimum travelled distance for a stroke to count as a commit gesture
    protected int minDistance = 0;
    /**
     * True from startTracking until onFinish or reset.
     */
    protected boolean active = false;
    /**
     * The distance already summed and the index of the next unmeasured segment. Together they let
     * accumulateDistance work incrementally.
     */
    protected float totalDistance = 0.0f;
    protected int lastIndex = 1;
    /**
     * Stays set once an ACTION_UP has been seen, so later ticks skip the scan.
     */
    protected boolean released;
    final HcrMixView mixView;

    /**
     * @param mixView host view for input event
     */
    public MixViewGestureTimer(HcrMixView mixView) {
        // Counts down 300 ms and ticks every 50 ms, so checkGesture runs about six times before
        // onFinish.
        super(300, 50);
        this.mixView = mixView;
    }

    /**
     * Marks the timer active, reads the minimum gesture distance and starts the timer.
     */
    public void startTracking() {
        this.active = true;
        SettingsStore themeStore = PreferenceHelper.themeStore;
        this.minDistance = themeStore.getWriteSensitivity();
        super.start();
    }

    /**
     * Classifies the straight line from the first to the last recorded event. Screen y grows
     * downward, so dy < 0 means the finger moved up.
     */
    protected void checkGesture() {
        OnKeyActionListener.Direction slipDirection = OnKeyActionListener.Direction.CENTER;
        int visitCount = mixView.touchEvents.size();
        if (visitCount >= 2) {
            MotionEvent lastEvent = (MotionEvent) mixView.touchEvents.get(visitCount - 1);
            MotionEvent firstEvent = (MotionEvent) mixView.touchEvents.get(0);

            float dx = lastEvent.getX() - firstEvent.getX();
            float dy = lastEvent.getY() - firstEvent.getY();

            // avoid dividing by zero
            if (dx == 0) {
                // With the tiny positive divisor, a purely vertical stroke gets a huge or infinite
                // slope. For example, dy = -40 gives negative infinity, which is classed as UP.
                dx = (float) Float.MIN_VALUE;
            }
            float slope = dy / dx;

            // A LEFT stroke lies within about 17 degrees of horizontal: dx = -100 and dy = 20 give
            // slope -0.2. An UP stroke is steeper than about 63 degrees.
            if (dx < 0 && slope > -0.3 && slope < 0.3) {
                slipDirection = OnKeyActionListener.Direction.LEFT;
            } else if (dy < 0 && (slope > 2 || slope < -2)) {
                slipDirection = OnKeyActionListener.Direction.UP;
            }
        }

        boolean commitGesture = true;

        // an upward slip does not commit while handwriting
        if (HcrMixView.isGestureActive(mixView)) {
            if (slipDirection == OnKeyActionListener.Direction.UP) {
                commitGesture = false;
            }
        }

        if ((commitGesture) && (mixView.touchEvents.size() > 0)) {
            // a left slip starting above the boundary does not commit
            MotionEvent pointerDown = (MotionEvent) mixView.touchEvents.get(0);
            // Applies only when the host already holds input and the stroke began above the view
            // height minus the host's top padding.
            if (!mixView.host.isInputEmpty()
                    && pointerDown.getY() < mixView.getHeight() - mixView.host.getPaddingTop()) {
                if (slipDirection == OnKeyActionListener.Direction.LEFT) {
                    commitGesture = false;
                }
            }
        }

        if (commitGesture) {
            // Even an accepted direction commits only after at least minDistance pixels of travel
            // and only while the host is writing.
            float totalDistance = accumulateDistance();
            commitGesture = (commitGesture) && (totalDistance >= minDistance)
                    && mixView.host.isWriting();
        }

        if (commitGesture) {
            HcrMixView.getHandler(mixView).removeMessages(8);
            HcrMixView.getHandler(mixView).sendEmptyMessage(16);

            mixView.host.commitHcr();

            HcrMixView.setGestureActive(mixView, false);

            // After committing, the recorded events are fed back to the view.
            mixView.replayTouchEvents();
        } else {
            boolean changeToIdeoState = false;
            if (this.released) {
                changeToIdeoState = true;
            } else if (mixView.touchEvents.size() > 0) {
                Iterator iterator = mixView.touchEvents.iterator();
                while (iterator.hasNext()) {
                    if (((MotionEvent) iterator.next()).getAction() == MotionEvent.ACTION_UP) {
                        this.released = true;
                        changeToIdeoState = true;
                        break;
                    }
                }
            }

            if (changeToIdeoState) {
                // the finger went up without a commit gesture: keep handwriting
                HcrMixView.getHandler(mixView).removeMessages(8);
                HcrMixView.setGestureActive(mixView, true);
                mixView.enterHcrInput();
            }
        }
    }

    /**
     * Adds the distance covered by the touch points recorded since the last call.
     *
     * @return the accumulated distance.
     */
    protected final float accumulateDistance() {
        // Fewer than two events have no segment to measure, and the saved totals stay untouched.
        int size = mixView.touchEvents.size();
        if (size < 2) {
            return 0.0f;
        }

        // Resumes where the last call stopped. With 5 events, the first call measures segments
        // ending at indices 1 to 4 and sets lastIndex to 5. A later call with 7 events adds only
        // segments 5 and 6.
        int count = lastIndex;
        float accumulateDistance = totalDistance;

        while (count < size) {
            MotionEvent preEvent = (MotionEvent) mixView.touchEvents.get(count - 1);
            float preX = preEvent.getX();
            float preY = preEvent.getY();

            // a segment starting at a finger up point is not counted
            if (preEvent.getAction() != MotionEvent.ACTION_UP) {
                MotionEvent event = (MotionEvent) mixView.touchEvents.get(count);
                float x = event.getX();
                float y = event.getY();

                accumulateDistance += (float) Math.sqrt(Math.pow(x - preX, 2.0)
                        + Math.pow(y - preY, 2.0));
            }
            count++;
        }

        lastIndex = size;
        totalDistance = accumulateDistance;
        return accumulateDistance;
    }

    public final void reset() {
        super.cancel();
        active = false;
        totalDistance = 0.0f;
        lastIndex = 1;
        released = false;
    }

    public final boolean isActive() {
        return active;
    }

    @Override
    public void onFinish() {
        // The window ended without a commit, so outside pinyin input the view switches to
        // handwriting.
        if (mixView.stateManager.inputState != PadHcrStateManagement$PadInputState.PinyinInput) {
            HcrMixView.getHandler(mixView).removeMessages(8);
            HcrMixView.setGestureActive(mixView, true);
            mixView.enterHcrInput();
        }

        active = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        checkGesture();
    }
}
