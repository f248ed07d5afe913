/*
 * Turns the scroll events of one touch gesture into a swipe direction for a DirectionListener.
 * Each down clears the state. Every following scroll is checked until the gesture is either
 * locked, which ignores the rest of it, or triggered. Triggering happens when the listener accepts
 * a direction and makes later scroll and fling events report consumed. Speeds are distances
 * divided by event-time milliseconds.
 */
package com.iflytek.inputmethod.newui.view.control.impl;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;

import unnamed.DirectionListener;

public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	
    /**
     * Smallest average speeds seen in this gesture; once both fall under their floors, the gesture
     * locks.
     */
    private float minAbsX = Float.MAX_VALUE;
    
    private float minAbsY = Float.MAX_VALUE;
    
    /**
     * Time of the down event; together with lastTime, the last scroll that passed every check, it
     * gives the overall and recent durations.
     */
    private long  downTime;
    
    private long  lastTime;
    
    /**
     * Set when the motion is rejected; the rest of the gesture is ignored until the next down or
     * reset.
     */
    private boolean locked;
    
    private boolean triggered;
    
    private DirectionListener listener;

    private boolean enabled;

    /**
     * Where the keyboard's swipe gesture stands: IDLE lets touches through, START while its flip
     * animation runs, END once the animation is over until the next down.
     */
    public enum GestureEnum {
        IDLE,
        START,
        END
    }

    public GestureListener(DirectionListener l) {
        listener = l;
        enabled = true;
    }

    /**
     * Clears only the flags; speeds and times keep their values until the next down.
     */
    public final void reset() {
        locked = false;
        triggered = false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        minAbsX = minAbsY = Integer.MAX_VALUE;
        downTime = lastTime = e.getEventTime();
        triggered = locked = false;
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Consumes the fling only when this gesture has already fired a direction.
        return triggered;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (locked) return false;
        if (triggered) return true;
        if (e1 == null || e2 == null) {
            return false;
        }

        // 预判断方向
        if (Math.abs(e1.getX() - e2.getX()) < 60 && Math.abs(e1.getY() - e2.getY()) < 40) {
            // Motions inside 60 by 40 pixels are ignored without locking and without moving
            // lastTime.
            return false;
        }
        
        // 计算整体速度与局部速度
        long currentTime = e2.getEventTime();
        long totalDuration = currentTime - downTime;
        long localDuration = currentTime - lastTime;

        // Zero durations become 1 to avoid dividing by zero.
        if (0 == totalDuration) {
            totalDuration = 1;
        }

        if (0 == localDuration) {
            localDuration = 1;
        }

        float absolutlyVX = (e2.getX() - e1.getX()) / totalDuration ;
        float absolutlyVY = (e2.getY() - e1.getY()) / totalDuration ;
        // distanceX is the previous position minus the current one, so its negation is the latest
        // step; multiplying by the average velocity makes each product positive when the latest
        // step runs the same way as the whole motion.
        float localVX = absolutlyVX * (-distanceX / localDuration);
        float localVY = absolutlyVY * (-distanceY / localDuration );

        // 计算角度差异,大致计算角度的余弦
        float angleDelta = (localVX + localVY) / (Math.abs(localVX) + Math.abs(localVY));
        // The ratio is 1 when both products are non-negative and drops as one turns against the
        // motion. Example: products 1 and -0.2 give 0.8 / 1.2, about 0.67, which locks.
        if (angleDelta < 0.8) {
            locked = true;
            return false;
        }

        float absVX = Math.abs(absolutlyVX);
        float absVY = Math.abs(absolutlyVY);
        if (absVX < minAbsX) {
            minAbsX = absVX;
        }
        if (absVY < minAbsY) {
            minAbsY = absVY;
        }

        // 如果速度太小则直接锁死，不作为滑动事件处理
        if (minAbsX < 0.3f && minAbsY < 0.2f) {
            locked = true;
            return false;
        }

        // 判断滑动方向
        if (absolutlyVX > 0.7f && absVY < 0.45f) {
            if (enabled && listener.onDirection(Direction.RIGHT)) {
                triggered = true;
            }
        } else if(absolutlyVX < -0.7f && absVY < 0.45f) {
            if (enabled && listener.onDirection(Direction.LEFT)) {
                triggered = true;
            }
        } else if (absolutlyVY > 0.45f && absVX < 0.7f) {
            if (enabled && listener.onDirection(Direction.UP)) {
                triggered = true;
            }
        } else if (absolutlyVY < -0.45f && absVX < 0.7f) {
            if (enabled && listener.onDirection(Direction.DOWN)) {
                triggered = true;
            }
        }

        // Only scrolls that reach this point move lastTime, so early returns stretch the next
        // recent duration.
        lastTime = currentTime;
        return triggered;
    }
}
