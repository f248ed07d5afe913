/*
 * Wraps a handwriting painter for a view. It forwards touch events and the view size to the
 * painter, and it draws an optional dashed guide outline, the painter's trace and a cursor image
 * at the last touch point. The painter starts as an HcrTraceDrawing and is swapped by plugin
 * callbacks once onResult has registered this object with the plugin registry. Every swap is
 * followed by applyPainterConfig, so the new painter gets the same bounds, brush and recognition
 * settings. After destroyPainter sets the painter to null, those callbacks no longer create one.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.draw.impl.HcrTraceDrawing;
import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.util.DebugLog;

public class HandWritingDrawer implements PluginLoadListener, ResultListener {
    protected static final String TAG = HandWritingDrawer.class.getSimpleName();

    private IHandWritingPainter painter;
    private Point touchPoint;

    private PluginListenerRegistry painterOwner;
    private Context context;
    private int viewHeight;
    private int viewWidth;

    protected boolean showGuideLine;
    protected int guideLineColor;
    private Paint guidePaint;

    protected OnInvalidateListener invalidateListener;

    protected Drawable cursorDrawable;
    protected Rect cursorBounds;
    protected boolean drawing;
    protected boolean hasTrace;

    public HandWritingDrawer(Context context, OnInvalidateListener listener) {
        this.context = context;
        painter = new HcrTraceDrawing();
        painter.setOnInvalidateListener(listener);
        invalidateListener = listener;
        touchPoint = new Point(0, 0);
    }

    /**
     * Reapplies the stored view size and the current theme brush and write mode; setSize pushes
     * the same values when only the size changes.
     */
    private void applyPainterConfig() {
        if (painter != null) {
            painter.initEffect();
            painter.setOnInvalidateListener(invalidateListener);
            painter.setBound(viewWidth, viewHeight);
            painter.setBrushParam((Integer) PreferenceHelper.themeStore.getValue("brush_size"), (Integer) PreferenceHelper.themeStore.getValue("brush_color"));
            painter.setRecognizeManner(PreferenceHelper.themeStore.getWritePortMode(), ImeEnvironment.getInstance().isScreenLandscape());
        }
    }

    public final void startDrawing() {
        drawing = true;
    }

    public final void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        if (painter != null) {
            painter.setBound(viewWidth, viewHeight);
            painter.setBrushParam((Integer) PreferenceHelper.themeStore.getValue("brush_size"), (Integer) PreferenceHelper.themeStore.getValue("brush_color"));
            painter.setRecognizeManner(PreferenceHelper.themeStore.getWritePortMode(), ImeEnvironment.getInstance().isScreenLandscape());
        }
    }

    public final void draw(Canvas canvas) {
        if (showGuideLine && guidePaint != null) {
            int c = guideLineColor;
            // drawLines reads four floats per segment, so these twelve values make three segments.
            // With viewWidth 100 they are (1,c)-(1,0), (1,0)-(99,0) and (99,0)-(99,c), where c is
            // guideLineColor used as a y coordinate.
            canvas.drawLines(new float[]{
                    1, c,
                    1, 0,
                    1, 0, viewWidth - 1, 0,
                    viewWidth - 1, 0,
                    viewWidth - 1, c}, guidePaint);
        }

        if (painter != null) {
            painter.draw(canvas);
        }

        // The cursor shows only between startDrawing and closePainter, and only after at least one
        // touch point since the last clear.
        if (drawing && hasTrace) {
            if (cursorDrawable == null) {
                cursorDrawable = context.getResources().getDrawable(DrawableIds.CURSOR);
            }
            if (cursorBounds == null) {
                cursorBounds = new Rect(0, 0, cursorDrawable.getIntrinsicWidth(), cursorDrawable.getIntrinsicHeight());
            }
            // Moves the cached rectangle so its top-left corner lands on the last touch point
            // while it keeps its intrinsic size.
            cursorBounds.offset(touchPoint.x - cursorBounds.left, touchPoint.y - cursorBounds.top);
            cursorDrawable.setBounds(cursorBounds);
            cursorDrawable.draw(canvas);
            // Requesting another frame here keeps the view redrawing for as long as the cursor is
            // shown.
            invalidateListener.onInvalidate();
        }
    }

    @Override
    public final void onPluginLoaded(IPlugin plugin) {
        // A plugin painter replaces the current one only while a painter exists.
        if (painter != null) {
            painter = (IHandWritingPainter) plugin;
        }
        applyPainterConfig();
    }

    @Override
    public final void onResult(PluginListenerRegistry result) {
        if (result != null) {
            painterOwner = result;
            painterOwner.addListener(this);
        }
    }

    public final void setGuideLine(boolean guideLine, int color) {
        showGuideLine = guideLine;
        guideLineColor = color;
        if (showGuideLine) {
            if (guidePaint == null) {
                guidePaint = new Paint();
                // Sets dashes of 5 px on and 5 px off with a phase of 1. The paint colour is taken
                // from the brush_color theme value, not from the color argument.
                DashPathEffect pathEffect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
                guidePaint.setPathEffect(pathEffect);
                guidePaint.setStrokeWidth(1);
            }
            guidePaint.setColor(((Integer) PreferenceHelper.themeStore.getValue("brush_color")).intValue());
        }
    }

    public final boolean addTouchPoint(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();
        hasTrace = true;
        // clearStroke empties the cursor rectangle, and this restores its intrinsic size.
        // cursorDrawable is always loaded whenever cursorBounds exists, because draw creates the
        // drawable first.
        if (cursorBounds != null && cursorBounds.isEmpty()) {
            cursorBounds.set(0, 0, cursorDrawable.getIntrinsicWidth(), cursorDrawable.getIntrinsicHeight());
        }
        touchPoint.x = (int) touchX;
        touchPoint.y = (int) touchY;
        if (painter != null) {
            painter.addTracePoints(event);
        }
        return true;
    }

    public final void clearStroke() {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d(TAG, "clearStroke");
        }
        if (painter != null) {
            painter.clearPoints();
        }
        // Clearing also hides the guide outline until setGuideLine enables it again.
        showGuideLine = false;
        hasTrace = false;
        if (cursorBounds != null) cursorBounds.setEmpty();
        invalidateListener.onInvalidate();
    }

    @Override
    public final void onPluginUnloaded(IPlugin plugin) {
        if (painter != null) {
            painter = new HcrTraceDrawing();
        }
        applyPainterConfig();
    }

    public final void closePainter() {
        DebugLog.i(TAG, "close");
        if (painter != null) {
            painter.close();
        }
        drawing = false;
    }

    public final void destroyPainter() {
        // Only the built-in painter is destroyed; a painter supplied by a plugin is left as it is.
        if (painter != null && painter instanceof HcrTraceDrawing) {
            painter.destroy();
            painter = null;
        }
        if (painterOwner != null) {
            painterOwner.removeListener(this);
        }
    }

    @Override
    public final void onPluginsChanged() {
        if (painter != null) {
            painter = new HcrTraceDrawing();
        }
        applyPainterConfig();
    }
}
