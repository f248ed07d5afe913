/*
 * Draws a pointer drawable at a point taken from parallel coordinate arrays and, after each draw,
 * posts a delayed message to an AnimationHandler: 101 while the frame index is before the last
 * point and 102 at the last point. Static accessors expose the frame index, position, arrays and
 * listener to other code, and detaching from the window removes both message kinds and drops the
 * drawable.
 */
package com.iflytek.inputmethod.setting.about;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;

import com.iflytek.util.DebugLog;

import unnamed.AnimationHandler;
import unnamed.AnimationListener;
import unnamed.DrawableIds;

public class MyAnimationView extends View {
    private int frameIndex = 0;
    /**
     * Milliseconds between a draw and the message it queues.
     */
    private int frameDelay = 100;

    private int[] xs;
    private int[] ys;

    private Drawable drawable;
    private Rect bounds;
    private Point position;
    private AnimationListener listener;
    /**
     * Its messages 101 and 102 are removed in onDetachedFromWindow.
     */
    private Handler handler = new AnimationHandler(this);

    public MyAnimationView(Context context, int[] xs, int[] ys, AnimationListener listener) {
        super(context);
        DebugLog.d("GuideActivity", "MyAnimationView");
        this.xs = xs;
        this.ys = ys;
        this.listener = listener;

        drawable = getResources().getDrawable(DrawableIds.guidePointer);
        // The rectangle keeps the drawable's intrinsic size; onDraw only moves it.
        bounds = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Drawing starts at the first point, so both arrays need at least one element.
        position = new Point(this.xs[0], this.ys[0]);
    }

    /**
     * Returns the frame index before incrementing it.
     */
    public static int incrementFrameIndex(MyAnimationView view) {
        return view.frameIndex++;
    }

    public static Point getPosition(MyAnimationView view) {
        return view.position;
    }

    public static int[] getXs(MyAnimationView view) {
        return view.xs;
    }

    public static int getFrameIndex(MyAnimationView view) {
        return view.frameIndex;
    }

    public static int[] getYs(MyAnimationView view) {
        return view.ys;
    }

    public static AnimationListener getListener(MyAnimationView view) {
        return view.listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        DebugLog.d("GuideActivity", "onDetachedFromWindow");
        super.onDetachedFromWindow();

        if (bounds != null) {
            bounds.setEmpty();
        }

        // Removing both message kinds stops the draw-and-post cycle once the view leaves the
        // window.
        handler.removeMessages(101);
        handler.removeMessages(102);

        drawable = null;
        bounds = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moves the rectangle so its top-left corner sits at position without changing its size,
        // e.g. bounds (0,0,40,40) at position (270,138) become (270,138,310,178).
        bounds.offset(position.x - bounds.left, position.y - bounds.top);
        drawable.setBounds(bounds);
        drawable.draw(canvas);

        // For a 7-point path, frame indices 0 to 5 post 101 and index 6 posts 102; a higher index
        // only logs, so no further message is queued.
        if (frameIndex < xs.length - 1) {
            handler.sendEmptyMessageDelayed(101, frameDelay);
        } else if (frameIndex == xs.length - 1) {
            handler.sendEmptyMessageDelayed(102, frameDelay);
        } else {
            DebugLog.d("GuideActivity", "mMsgCnt = " + frameIndex + ", mX = " + xs.length);
        }
    }
}
