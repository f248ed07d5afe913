/*
 * A PopupWindow that can show, dismiss or update itself after a delay, anchored to a parent view
 * set through setParent. Each delayed method cancels any pending PopTimer run before acting, so at
 * most one delayed action is queued, and a zero or negative delay acts at once. Show and update
 * act only while isAnchorAttached reports a live parent window. location and parentView are
 * package-visible so PopTimer can use them.
 */
package com.iflytek.util;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import unnamed.AppConfig2;

public class TimerPopupWindow extends PopupWindow {
    int[] location = new int[2];
    View parentView;
    private PopTimer popTimer = null;

    public TimerPopupWindow(Context context) {
        super(context);
        setInputMethodMode(2);
        setTouchable(false);
        setBackgroundDrawable(null);
        this.popTimer = new PopTimer(this, this);
    }

    /**
     * True only when the parent is set and its window token exists with a live binder.
     */
    final boolean isAnchorAttached() {
        return this.parentView != null && this.parentView.getWindowToken() != null && this.parentView.getWindowToken().isBinderAlive();
    }

    public void delayedDismiss(long delay) {
        if (this.popTimer.isPending()) {
            this.popTimer.removeTimer();
        }
        if (delay <= 0) {
            dismiss();
        } else {
            // Dismiss needs no position, so null and -1 sizes are passed; PopTimer skips copying
            // the location for this action.
            this.popTimer.startTimer(delay, 2, null, -1, -1);
        }
    }

    public void delayedShow(long delay, int[] pos, int w, int h) {
        // When the anchor is detached nothing happens, and any pending action stays queued.
        if (isAnchorAttached()) {
            if (this.popTimer.isPending()) {
                this.popTimer.removeTimer();
            }
            if (delay <= 0) {
                AppConfig2 mConfig = AppConfig2.getInstance();
                if (mConfig.isLegacySdk() || mConfig.isScreenLandscape()) {
                    showAtLocation(this.parentView, 83, pos[0], pos[1]);
                } else {
                    showAtLocation(this.parentView, 51, pos[0], pos[1]);
                }
            } else {
                this.popTimer.startTimer(delay, 1, pos, w, h);
            }
        }
    }

    public void delayedUpdate(long delay, int[] pos, int w, int h) {
        if (isAnchorAttached()) {
            // Invalidates the content view before the update so that it redraws.
            View mView = getContentView();
            if (mView != null) {
                mView.invalidate();
            }
            if (this.popTimer.isPending()) {
                this.popTimer.removeTimer();
            }
            if (delay <= 0) {
                update(pos[0], pos[1], w, h);
            } else {
                this.popTimer.startTimer(delay, 3, pos, w, h);
            }
        }
    }

    public View getParent() {
        return this.parentView;
    }

    public void removeTimer() {
        if (this.popTimer.isPending()) {
            this.popTimer.removeTimer();
        }
    }

    public void setParent(View parent) {
        // Passing the same parent does nothing. A new parent first dismisses the popup at once, so
        // it is not left shown against the old anchor.
        if (this.parentView != parent) {
            delayedDismiss(0);
            this.parentView = parent;
        }
    }
}
