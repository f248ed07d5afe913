/*
 * Base handwriting area: feeds touch events to the GestureHost for recognition and to the
 * HandWritingDrawer, which paints the strokes, and draws an optional themed background beneath
 * them. dispatchHcrEvent groups strokes into one character with a delayed message 1. An up or
 * cancel starts the write delay, and a down arriving before it expires continues the same
 * character instead of committing. hcrActive makes shouldIntercept drop touches, and the bound
 * fields give subclasses a touch range. The drawer is registered with the host in the constructor
 * and unregistered in release.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.display.impl.NormalAreaView;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.util.DebugLog;

import unnamed.CanvasDrawer;
import unnamed.LayoutParams;
import unnamed.GestureHost;
import unnamed.HandWritingDrawer;
import unnamed.HcrViewHandler;
import unnamed.HcrViewInvalidateListener;
import unnamed.ImeEnvironment;
import unnamed.PreferenceHelper;
import unnamed.StyleSet;

public class HcrView extends NormalAreaView {
    protected static final String TAG = HcrView.class.getSimpleName();
    public GestureHost host;
    public HandWritingDrawer drawer;
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Touch range set by setHitBounds or setMaxBounds and tested by subclasses.
     */
    protected int maxX;
    protected int minX;
    protected int minY;
    protected int maxY;
    /**
     * Vertical shift used by subclasses when passing events on; close sets it back to 0.
     */
    protected int hcrOffset;
    /**
     * While true, shouldIntercept holds and handleTouch dispatches nothing; set by enableHcr,
     * cleared by resetHcr and close.
     */
    protected boolean hcrActive;
    protected OnInvalidateListener invalidateListener = new HcrViewInvalidateListener(this);
    protected Context context;
    private RectF backgroundRect;
    private Paint paint;
    private StyleData style;
    private Rect drawableRect;
    private Handler handler = new HcrViewHandler(this);

    public HcrView(Context context, GestureHost gestureHost) {
        super(context);
        this.context = context;
        this.host = gestureHost;
        this.drawer = new HandWritingDrawer(context, this.invalidateListener);
        gestureHost.addListener(this.drawer);
    }

    public final void setHitBounds(int minX, int minY, int maxX, int maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /**
     * The style set's normal style, when present, replaces the passed style. A drawable takes
     * precedence over a background colour, and a colour of 0 gives no background. The rect spans
     * the full dimensData size, e.g. width 400 and height 200 give 0,0,400,200. onDraw checks
     * drawableRect first, so a drawable wins even if an older backgroundRect remains.
     */
    @Override
    public final void renderStyle(StyleData styleData, LayoutParams dimensData, Object renderObject) {
        super.renderStyle(styleData, dimensData, renderObject);
        StyleSet styleSet = (StyleSet) renderObject;
        if (styleSet != null && styleSet.normal != null) {
            styleData = styleSet.normal;
        }
        this.style = styleData;
        if (styleData != null && dimensData != null) {
            Drawable drawable = styleData.getDrawable();
            int bgColor = styleData.getBgColor();
            float left = dimensData.getWidth();
            float bottom = dimensData.getHeight();
            this.drawableRect = null;
            if (drawable != null) {
                this.drawableRect = new Rect(0, 0, (int) (0.0f + left), (int) (0.0f + bottom));
            } else if (bgColor != 0) {
                if (this.paint == null) {
                    this.paint = PaintCreator.createPaint();
                }
                this.backgroundRect = new RectF(0.0f, 0.0f, 0.0f + left, 0.0f + bottom);
            }
        }
    }

    protected boolean shouldIntercept(MotionEvent motionEvent) {
        return this.hcrActive;
    }

    /**
     * The size onMeasure reports, also passed to the drawer; until this is called the view
     * measures 0 by 0.
     */
    public final void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        this.drawer.setSize(width, height);
    }

    protected void dispatchHcrEvent(MotionEvent motionEvent) {
        // While the write delay is pending, a new stroke belongs to the same character.
        boolean sameCharacter = this.handler.hasMessages(1);
        this.handler.removeMessages(1);
        switch (motionEvent.getAction()) {
            // A down after the delay has expired, or with none pending, commits the previous
            // recognition first. E.g. if the next down comes within write_delayed ms of an up,
            // message 1 is still queued and no commit happens.
            case MotionEvent.ACTION_DOWN:
                if (!sameCharacter) {
                    this.host.commitHcr();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The delay is read from the theme store on every up, so a changed setting applies
                // to the next stroke.
                this.handler.sendEmptyMessageDelayed(1, ((Integer) PreferenceHelper.themeStore
                        .get("write_delayed")).intValue());
                break;
        }
        this.host.onHcrTouch(motionEvent);
        this.drawer.addTouchPoint(motionEvent);
    }

    public final void setDrawerSize(int width, int height) {
        this.drawer.setSize(width, height);
    }

    /**
     * Removing every pending message, the write delay included, keeps any late handler work from
     * running after close.
     */
    public void close() {
        DebugLog.i(TAG, "close");
        this.host.stopHcr();
        this.drawer.closePainter();
        this.handler.removeCallbacksAndMessages(null);
        this.hcrActive = false;
        this.hcrOffset = 0;
    }

    /**
     * Landscape passes the segment 0 to strokeLength; portrait widens it by a sixth on both sides,
     * e.g. strokeLength 60 and thickness 4 give onStrokeSegment(-10, 70, 4).
     */
    public final void setStrokeRange(int strokeLength, int strokeThickness) {
        ImeEnvironment environment = ImeEnvironment.clearProxySettings();
        if (environment.isScreenLandscape()) {
            this.host.onStrokeSegment(0, strokeLength, strokeThickness);
            return;
        }
        int thicknessDelta = strokeLength / 6;
        this.host.onStrokeSegment(-thicknessDelta, strokeLength + thicknessDelta, strokeThickness);
    }

    /**
     * Bounds from the origin: minX and minY become 0.
     */
    public final void setMaxBounds(int maxX, int maxY) {
        this.minX = 0;
        this.minY = 0;
        this.maxX = maxX;
        this.maxY = maxY;
    }

    /**
     * Always consumes the event; when not intercepting it dispatches an obtained copy.
     */
    public final boolean handleTouch(MotionEvent motionEvent) {
        if (!shouldIntercept(motionEvent)) {
            dispatchHcrEvent(MotionEvent.obtain(motionEvent));
        }
        return true;
    }

    protected void resetHcr() {
        this.drawer.clearStroke();
        this.hcrActive = false;
    }

    public void clearStroke() {
        this.drawer.clearStroke();
    }

    public void enableHcr() {
        this.hcrActive = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int alpha;
        // Full opacity unless the alpha-support setting is on, in which case the theme's alpha is
        // used.
        if (!((Boolean) PreferenceHelper.settingsStore.get("key_support_alpha")).booleanValue()) {
            alpha = 255;
        } else {
            alpha = PreferenceHelper.themeStore.getThemeAlpha();
        }
        if (this.drawableRect != null) {
            CanvasDrawer.drawDrawableInRect(canvas, this.style.getDrawable(), this.drawableRect, alpha, 0);
        } else if (this.backgroundRect != null) {
            CanvasDrawer.fillRoundRect(canvas, this.paint, this.style.getBgColor(), this.backgroundRect, 0.0f, 0.0f, alpha);
        }
        this.drawer.draw(canvas);
    }

    /**
     * Ignores the measure specs and reports the size from setViewSize.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(this.viewWidth, this.viewHeight);
    }

    public void reset() {
        resetHcr();
    }

    /**
     * Undoes the constructor's registration of the drawer with the host and destroys its painter.
     */
    public final void release() {
        this.host.removeListener(this.drawer);
        this.drawer.destroyPainter();
    }
}
