/*
 * Gesture timer for an HcrMixView. While active, each check calls setMixActive once two or more
 * down events are stored or the accumulated distance reaches the base sensitivity read at start.
 */
package unnamed;

import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.display.HcrMixView;

import java.util.ArrayList;

public final class MixTouchTimer extends MixViewGestureTimer {

    final HcrMixView mixView2;

    public MixTouchTimer(HcrMixView hcrmixview) {
        super(hcrmixview);
        mixView2 = hcrmixview;
    }

    @Override
    public final void startTracking() {
        active = true;
        SettingsStore settingsstore = PreferenceHelper.themeStore;
        minDistance = SettingsStore.getBaseSensitivity();
        super.start();
    }

    public final int countPointerDowns() {
        int i = 0;
        if (mixView2.touchEvents != null && mixView2.touchEvents.size() != 0) {
            for (MotionEvent motionevent : (ArrayList<MotionEvent>) mixView2.touchEvents) {
                // Action 0 is ACTION_DOWN; a null or empty list counts 0.
                if (motionevent.getAction() == 0)
                    i++;
            }

        }
        return i;
    }

    @Override
    protected final void checkGesture() {
        float distance = accumulateDistance();
        if (countPointerDowns() >= 2 || distance >= minDistance)
            mixView2.setMixActive();
    }

    @Override
    public final void onFinish() {
        // Pending input makes the view's handler run message 32, which commits key -18 and the
        // phrase, then resets timers.
        if (mixView2.hasPendingInput())
            HcrMixView.getHandler(mixView2).sendEmptyMessage(32);
        active = false;
    }
}
