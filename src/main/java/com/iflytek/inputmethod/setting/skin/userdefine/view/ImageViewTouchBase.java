package com.iflytek.inputmethod.setting.skin.userdefine.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.BitmapSetRunnable;

/**
 * An image view that shows a bitmap fitted to the view and can be zoomed around a point.
 */
public class ImageViewTouchBase extends ImageView {

    public Handler handler = new Handler();

    private final Matrix baseMatrix = new Matrix();

    private final Matrix zoomMatrix = new Matrix();

    private float zoom = 1.0F;

    /** A bitmap handed over before the view had a size; set once it is laid out. */
    private Runnable pendingBitmap;

    public ImageViewTouchBase(Context context) {
        super(context);
        // The MATRIX scale type makes the view draw with the matrix passed to setImageMatrix;
        // other scale types would ignore the matrices built below.
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * @param resetZoom drop the current zoom
     * @param fitToScreen scale the bitmap to fit the view; otherwise it is only centred
     */
    public void setBitmap(Bitmap bitmap, boolean resetZoom, boolean fitToScreen) {
        // Before layout the view has no size to fit the bitmap to, so the call is stored and
        // replayed from onLayout. A second call before layout replaces the first.
        if (getWidth() <= 0) {
            pendingBitmap = new BitmapSetRunnable(this, bitmap, resetZoom, fitToScreen);
            return;
        }
        setImageBitmap(bitmap);
        baseMatrix.reset();
        if (bitmap != null) {
            float scale = 1.0F;
            if (fitToScreen) {
                // The whole bitmap fits inside the view. Example: a 1000x500 bitmap in a 500x500
                // view gives scale 0.5, so it is drawn at 500x250 with top 125.
                scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            }
            // Scale first and translate after, so the offset is in view pixels and centres the
            // scaled bitmap.
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2.0F,
                    (getHeight() - bitmap.getHeight() * scale) / 2.0F);
        }
        if (resetZoom) {
            zoomMatrix.reset();
            zoom = 1.0F;
        }
        applyMatrix();
    }

    /**
     * Zooms to the given scale (relative to the fitted bitmap), keeping the point (centerX,
     * centerY) of the view in place.
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        // zoomMatrix holds the product of all earlier steps, so only the change from the current
        // zoom is applied. Example: going from zoom 2 to zoom 3 posts 1.5.
        float delta = scale / zoom;
        zoomMatrix.postScale(delta, delta, centerX, centerY);
        zoom = scale;
        applyMatrix();
    }

    private void applyMatrix() {
        // The base matrix comes first and the zoom after it, so zoom centres are in view
        // coordinates.
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        setImageMatrix(matrix);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable runnable = pendingBitmap;
        if (runnable != null && getWidth() > 0) {
            // Cleared before running, so the stored bitmap is applied only once.
            pendingBitmap = null;
            runnable.run();
        }
    }
}
