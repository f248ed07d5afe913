package com.iflytek.inputmethod.newui.view.draw.interfaces;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.iflytek.inputmethod.plugin.interfaces.CustomPlugin;

/**
 * Draws the handwriting trace; the built-in one is HcrTraceDrawing, a plugin may bring another.
 */
public interface IHandWritingPainter extends CustomPlugin {
    boolean addTracePoints(MotionEvent event);

    void clearPoints();

    void close();

    void destroy();

    void draw(Canvas canvas);

    void initEffect();

    void setBound(int width, int height);

    /**
     * Width and color, as ColorPickerPreference passes brush_size and brush_color.
     */
    void setBrushParam(int width, int color);

    /**
     * The painter asks for redraws through this listener instead of holding the view.
     */
    void setOnInvalidateListener(OnInvalidateListener listener);

    void setRecognizeManner(int resultCount, boolean listDelete);
}
