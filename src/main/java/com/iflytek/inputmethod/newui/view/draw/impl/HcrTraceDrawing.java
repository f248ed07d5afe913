/*
 * Draws handwriting strokes from touch events, smoothing each move into quadratic segments of a
 * live path and stamping the finished stroke onto an offscreen bitmap. A stroke flows from
 * addTracePoints through trackStart, trackMove and trackUp, which share lastX/lastY, midX/midY,
 * pathRect and the live path. draw copies the bitmap region around pathRect and then paints the
 * live path over it. setBound must supply a size before any bitmap exists, and the invalidate
 * listener must be set before touch or clear calls, since it is used without a null check.
 */
package com.iflytek.inputmethod.newui.view.draw.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.draw.interfaces.IHandWritingPainter;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.interfaces.PluginSetup;
import com.iflytek.util.DebugLog;
import com.iflytek.util.TelephoneMessageUtils;

import java.util.ArrayList;

import unnamed.FadeHandler;
import unnamed.TracePath;

public class HcrTraceDrawing implements IHandWritingPainter {

	/**
	 * dirtyRect is reused and returned by trackStart and trackMove, pathRect bounds the whole
	 * drawing, invalidRect is pathRect padded and clamped in draw, and moveRect gathers the dirty
	 * areas of one move event.
	 */
	protected Rect dirtyRect, pathRect, invalidRect, moveRect;

	protected Paint bitmapPaint;

	public OnInvalidateListener invalidateListener;

	public static final String tag = HcrTraceDrawing.class.getSimpleName();

	public Path path;
	public Handler handler;
	public ArrayList points;
	public int pointCount;

	/**
	 * Read through getFadeDuration and switched between 200 and 400 by setRecognizeManner.
	 */
	private int fadeDuration = 200;
	public FadeType fadeType;

	protected Bitmap bitmap;
	protected Canvas bitmapCanvas;
	protected Paint fadePaint;

	/**
	 * lastX/lastY is the last point added to the path, and midX/midY is where the last quadratic
	 * segment ended.
	 */
	protected float lastX, lastY;
	protected float midX, midY;

	protected boolean moved;

	protected int brushWidth;
	/**
	 * Half the brush width plus one pixel, used to pad every rectangle so the stroke's thickness
	 * is included.
	 */
	protected int strokeRadius;
	protected Paint strokePaint;

	protected int bitmapWidth, bitmapHeight;

	private Rect clipRect;

	public enum FadeType {
		NONE, QUICK, SLOW
	}

	public enum MaskType {
		NONE, BLUR_OUTER, BLUR_NORMAL, BLUR_INNER, BLUR_SOLID, EMBOSS
	}

	public enum ShadeType {
		NONE, LINEAR, RADIAL, SWEEP
	}

	public HcrTraceDrawing() {
		dirtyRect = new Rect();
		pathRect = new Rect();
		invalidRect = new Rect();
		moveRect = new Rect();

		handler = new FadeHandler(this);
		points = new ArrayList();

		// Builds the paints and path right away, so the object can draw before any plugin init
		// call; the stroke width is brushWidth, still 0 until setBrushParam runs.
		init(null, null);
	}

	public static int getFadeDuration(HcrTraceDrawing traceDrawing) {
		return traceDrawing.fadeDuration;
	}

	/**
	 * Frees the bitmap only when its size differs from the one asked for; destroy passes -1,-1, so
	 * any existing bitmap is freed.
	 */
	private void releaseBitmapBuffer(int bWidth, int bHeight) {
		if (bitmap != null) {
			if (bitmap.getWidth() != bWidth || bitmap.getHeight() != bHeight) {
				DebugLog.d(tag, "freeBitmapBuffer");
				bitmap.recycle();
				bitmap = null;
				bitmapCanvas = null;
				bitmapWidth = 0;
				bitmapHeight = 0;
			}
		}
	}

	@Override
	public boolean addTracePoints(MotionEvent motionEvent) {
		// The touch size is clamped to 0.05..0.25 and passed on, though the track methods here do
		// not read it.
		float maxSize = 0.25F, minSize = 0.05F;

		float mx = motionEvent.getX();
		float my = motionEvent.getY();

		float ms = motionEvent.getSize();
		if (ms < minSize)
			ms = minSize;
		else if (ms > maxSize)
			ms = maxSize;

		int historyCount;
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pointCount = 0;
			// Clears any queued message 1 or 2 before a new stroke starts.
			handler.removeMessages(2);
			handler.removeMessages(1);

			invalidateListener.onInvalidate(trackStart(mx, my, ms));
			break;

		case MotionEvent.ACTION_MOVE:
			moveRect.setEmpty();

			// Historical samples are replayed only on SDK 8 or lower, and are skipped when isM9()
			// is true.
			if (Integer.parseInt(Build.VERSION.SDK) <= 8) {
				historyCount = motionEvent.getHistorySize();

				if (TelephoneMessageUtils.isM9())
					historyCount = 0;
				if (historyCount > 0) {
					for (int i = 0; i < historyCount; ++i) {
						float hx = motionEvent.getHistoricalX(i);
						float hy = motionEvent.getHistoricalY(i);
						float hs = motionEvent.getHistoricalSize(i);

						// trackMove returns the shared dirtyRect, so each result is copied or
						// unioned into moveRect before the next call overwrites it.
						if (moveRect.isEmpty())
							moveRect.set(trackMove(hx, hy, hs));
						else
							moveRect.union(trackMove(hx, hy, hs));
					}
				}
			}

			if (moveRect.isEmpty())
				moveRect.set(trackMove(mx, my, ms));
			else
				moveRect.union(trackMove(mx, my, ms));

			invalidateListener.onInvalidate(moveRect);
			break;

		case MotionEvent.ACTION_UP:
			trackUp(mx, my, ms);

			// invalidRect still holds the area computed by the last draw, padded around pathRect.
			invalidateListener.onInvalidate(invalidRect);

			// Only QUICK and SLOW start the handler's fade messages; NONE leaves the stroke on the
			// bitmap.
			if (fadeType == FadeType.QUICK || fadeType == FadeType.SLOW) {
				handler.sendEmptyMessage(2);
				DebugLog.i(tag, "send fade");
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void clearPoints() {
		handler.removeMessages(2);
		handler.removeMessages(1);

		pointCount = 0;
		// Erasing to color 0 makes every pixel fully transparent.
		if (bitmap != null)
			bitmap.eraseColor(0);
		path.reset();
		points.clear();
		
		pathRect.setEmpty();
		if (clipRect != null)
			clipRect.setEmpty();
		
		invalidateListener.onInvalidate();
	}

	@Override
	public void close() {
		clearPoints();
	}

	@Override
	public void destroy() {
		close();

		releaseBitmapBuffer(-1, -1);
	}

	@Override
	public void draw(Canvas canvas) {
		// For example, pathRect (10,10,50,50) with radius 6 on a 100x100 bitmap gives (4,4,56,56);
		// the clamps stop the area from running past the bitmap.
		invalidRect.left = Math.max(0, pathRect.left - strokeRadius);
		invalidRect.top = Math.max(0, pathRect.top - strokeRadius);
		invalidRect.right = Math.min(bitmapWidth, pathRect.right + strokeRadius);
		invalidRect.bottom = Math.min(bitmapHeight, pathRect.bottom + strokeRadius);

		// The same rectangle is the source and the destination, so pixels are copied 1:1 and only
		// the stroke area is redrawn.
		if (bitmap != null)
			canvas.drawBitmap(bitmap, invalidRect, invalidRect, bitmapPaint);

		// The live path, still being drawn, is painted last so it sits on top of the strokes
		// already stamped onto the bitmap.
		canvas.drawPath(path, strokePaint);
	}

	public void fadeStroke() {
		// Each call erases part of the alpha of every bitmap pixel through fadePaint; without a
		// bitmap it does nothing.
		if (bitmapCanvas != null) {
			bitmapCanvas.drawPaint(fadePaint);
			invalidateListener.onInvalidate(invalidRect);
		}
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	@Override
	public PluginSetup getSetupWindow() {
		return null;
	}

	@Override
	public int getType() {
		return 17;
	}

	@Override
	public boolean init(Context context, PluginResource resource) {
		fadePaint = new Paint();
		fadePaint.setDither(true);
		fadePaint.setARGB(48, 1, 1, 1);
		// DST_OUT with alpha 48 multiplies each pixel's alpha by 1 - 48/255, so an opaque pixel
		// (255) drops to about 207 per pass.
		fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		path = new TracePath(this);

		bitmapPaint = new Paint(Paint.DITHER_FLAG);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setColor(0xFF0000FF);
		strokePaint.setStrokeWidth(brushWidth);

		return true;
	}

	@Override
	public void initEffect() {
	}

	@Override
	public void recycle() {
	}

	@Override
	public void setBound(int bWidth, int bHeight) {
		releaseBitmapBuffer(bWidth, bHeight);

		bitmapWidth = bWidth;
		bitmapHeight = bHeight;

		// A new bitmap is created only when none survived releaseBitmapBuffer and both sides are
		// positive; a zero size leaves no bitmap, and stamping and fading are then skipped.
		if (bitmap == null && bitmapWidth > 0 && bitmapHeight > 0) {
			DebugLog.d(tag, "mBitmapWidth = " + bitmapWidth + ", mBitmapHeight = " + bitmapHeight);
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_4444);
			bitmapCanvas = new Canvas(bitmap);
		}
	}

	@Override
	public void setBrushParam(int width, int color) {
		brushWidth = width;
		strokePaint.setStrokeWidth(width);
		// Integer division: width 10 gives radius 6, width 5 gives 3.
		strokeRadius = width / 2 + 1;
		strokePaint.setColor(color);
	}

	public void setFadeType(FadeType fadeType) {
		this.fadeType = fadeType;
	}

	public void setMaskType(MaskType newType) {
		switch (newType) {
		case NONE:
			strokePaint.setMaskFilter(null);
			break;

		case BLUR_OUTER:
			strokePaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.OUTER));
			break;

		case BLUR_NORMAL:
			strokePaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.NORMAL));
			break;

		case BLUR_INNER:
			strokePaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.INNER));
			break;

		case BLUR_SOLID:
			strokePaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.SOLID));
			break;

		case EMBOSS:
			strokePaint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 3.5f));
			break;

		default:
			break;
		}
	}

	@Override
	public void setOnInvalidateListener(OnInvalidateListener l) {
		invalidateListener = l;
	}

	@Override
	public void setRecognizeManner(int resultCount, boolean listDelete) {
		// Fading is off only when listDelete is false and resultCount is exactly 4096.
		if (listDelete || resultCount != 4096)
			fadeType = FadeType.SLOW;
		else
			fadeType = FadeType.NONE;

		if (listDelete)
			fadeDuration = 400;
		else
			fadeDuration = 200;
	}

	public void setShadeType(ShadeType newType) {
		// All gradients use fixed pixel coordinates, so the colors do not follow the stroke.
		int[] colors = new int[] { 0xFF00FF00, 0xFFFF0000, 0xFF0000FF, 0xFFFFFFFF };

		switch (newType) {
		case NONE:
			strokePaint.setShader(null);
			break;

		case LINEAR:
			Shader linearGradient = new LinearGradient(0, 0, 100, 100, new int[] { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF }, null,
					Shader.TileMode.REPEAT);
			strokePaint.setShader(linearGradient);
			break;

		case RADIAL:
			Shader radialGradient = new RadialGradient(50, 200, 50, colors, null, Shader.TileMode.REPEAT);
			strokePaint.setShader(radialGradient);
			break;

		case SWEEP:
			Shader sweepGradient = new SweepGradient(0, 0, colors, null);
			strokePaint.setShader(sweepGradient);
			break;

		default:
			break;
		}
	}

	protected Rect trackMove(float mx, float my, float ms) {
		dirtyRect.setEmpty();

		// path为空时，从头开始
		if (pathRect.isEmpty()) {
			lastX = mx;
			lastY = my;
			path.moveTo(mx, my);

			pathRect.set((int) mx - strokeRadius, (int) my - strokeRadius, (int) mx + strokeRadius, (int) my + strokeRadius);
		}

		float dx = Math.abs(mx - lastX);
		float dy = Math.abs(my - lastY);

		// Moves under 4 pixels on both axes add nothing to the path, but pathRect below still
		// grows to take in the point.
		if (dx >= 4 || dy >= 4) {
			// Uses the midpoint of the previous segment, before it is updated, so the dirty area
			// covers the join between the old and new segments.
			dirtyRect.set((int) midX - strokeRadius, (int) midY - strokeRadius, (int) midX + strokeRadius, (int) midY + strokeRadius);

			// The last point is the control and the midpoint is the end; from (0,0) to (10,0) this
			// gives quadTo(0,0,5,0), which smooths corners between samples.
			midX = (lastX + mx) / 2;
			midY = (lastY + my) / 2;
			path.quadTo(lastX, lastY, midX, midY);

			dirtyRect.union((int) lastX - strokeRadius, (int) lastY - strokeRadius, (int) lastX + strokeRadius, (int) lastY + strokeRadius);
			dirtyRect.union((int) midX - strokeRadius, (int) midY - strokeRadius, (int) midX + strokeRadius, (int) midY + strokeRadius);

			lastX = mx;
			lastY = my;

			moved = true;
		}

		pathRect.union((int) mx, (int) my);

		return dirtyRect;
	}

	protected Rect trackStart(float mx, float my, float ms) {
		lastX = mx;
		lastY = my;
		moved = false;

		path.moveTo(mx, my);

		// Returned as the area to redraw: a square of side 2*strokeRadius around the touch point.
		dirtyRect.set((int) mx - strokeRadius, (int) my - strokeRadius, (int) mx + strokeRadius, (int) my + strokeRadius);

		// A stroke begun while earlier strokes remain on the bitmap only widens pathRect, so draw
		// still covers them.
		if (pathRect.isEmpty())
			pathRect.set((int) mx - strokeRadius, (int) my - strokeRadius, (int) mx + strokeRadius, (int) my + strokeRadius);
		else
			pathRect.union((int) mx, (int) my);

		midX = mx;
		midY = my;

		return dirtyRect;
	}

	protected void trackUp(float mx, float my, float ms) {
		// A tap with no accepted move would give a zero-length segment, so the control is moved 2
		// pixels up-left to give the path some extent.
		if (!moved && mx == lastX && my == lastY)
			path.quadTo(lastX - 2, lastY - 2, mx, my);
		else
			path.quadTo(lastX, lastY, mx, my);

		if (bitmapCanvas != null) {
			// The finished stroke is stamped onto the bitmap, and QUICK fades it once at once.
			bitmapCanvas.drawPath(path, strokePaint);

			if (fadeType == FadeType.QUICK)
				bitmapCanvas.drawPaint(fadePaint);
		}

		// The path is reset after stamping so draw does not paint this stroke a second time over
		// the bitmap copy.
		path.reset();
		pathRect.union((int) mx, (int) my);
	}
}
