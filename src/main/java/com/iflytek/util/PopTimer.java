/*
 * Runs one delayed show, dismiss or update of a TimerPopupWindow on the Handler's thread.
 * startTimer records the action plus a copy of the position and size, then posts itself. run reads
 * the window through a weak reference, performs the action and then clears pending. removeTimer
 * cancels a posted run. Action 1 shows, 2 dismisses and 3 updates; any other value only clears
 * pending.
 */
package com.iflytek.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

import unnamed.AppConfig2;

class PopTimer extends Handler implements Runnable {
    private int action;
    private int[] anchorLocation = new int[2];
    final TimerPopupWindow owner;
    private boolean pending = false;
    private int width;
    private int height;
    /**
     * A weak reference, so the queued run does not keep the window alive through this field; run
     * skips all work once the reference has been cleared.
     */
    private WeakReference windowRef;

    PopTimer(TimerPopupWindow owner, TimerPopupWindow window) {
        this.owner = owner;
        this.windowRef = new WeakReference(window);
    }

    public boolean isPending() {
        return this.pending;
    }

    public boolean removeTimer() {
        boolean removed = false;
        if (this.pending) {
            this.pending = false;
            removeCallbacks(this);
            removed = true;
        }
        return removed;
    }

    @Override
    public void run() {
        TimerPopupWindow window = (TimerPopupWindow) this.windowRef.get();
        if (window != null) {
            AppConfig2 mConfig;
            switch (this.action) {
                case 1:
                    // The anchor may have lost its window during the delay, so the show happens
                    // only while the parent still has a live window token.
                    if (window.isAnchorAttached()) {
                        mConfig = AppConfig2.getInstance();
                        if (mConfig.isLegacySdk() || mConfig.isScreenLandscape()) {
                            window.showAtLocation(window.parentView, 83, this.anchorLocation[0], this.anchorLocation[1]);
                        } else {
                            window.showAtLocation(window.parentView, 51, this.anchorLocation[0], this.anchorLocation[1]);
                        }
                    }
                    break;
                case 2:
                    window.dismiss();
                    break;
                case 3:
                    if (window.isAnchorAttached()) {
                        // Refreshes the window's location array from parentView, then updates the
                        // popup with the stored position and size.
                        window.parentView.getLocationInWindow(window.location);
                        window.update(this.anchorLocation[0], this.anchorLocation[1], this.width, this.height);
                        break;
                    }
                    break;
            }
            this.pending = false;
        }
    }

    public void startTimer(long delay, int action, int[] location, int width, int height) {
        this.action = action;
        // Dismiss calls pass a null location, so the copy is skipped for action 2. Other actions
        // copy the values, so later changes to the caller's array do not move the popup.
        if (2 != action) {
            this.anchorLocation[0] = location[0];
            this.anchorLocation[1] = location[1];
        }
        this.width = width;
        this.height = height;
        // pending is set after posting. removeTimer clears it and removes the callback only when
        // it is set.
        postDelayed(this, delay);
        this.pending = true;
    }
}
