package com.iflytek.mmp.core.webcore.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

/**
 * Draws a page turn over the screen: the old page's picture slides off to the left (or to the
 * right) over the given time, uncovering what lies beneath.
 */
public class PageWidget extends View {

	private int screenWidth;
	private Bitmap fromBitmap;
	private Bitmap toBitmap;
	private boolean toRight;
	private long startTime;
	private int duration;

	public PageWidget(Context context) {
		super(context);
	}

	/** The height is that of the view it covers. */
	public void setScreen(int width, int height) {
		screenWidth = width;
	}

	/**
	 * @param isRight turn towards the right edge
	 * @param from picture of the page being left
	 * @param to picture of the next page, or null to uncover the view beneath
	 */
	public void startAnimationForOnce(boolean isRight, Bitmap from, Bitmap to, int duration) {
		this.toRight = isRight;
		this.fromBitmap = from;
		this.toBitmap = to;
		this.duration = duration;
		startTime = SystemClock.uptimeMillis();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (fromBitmap == null || duration <= 0) {
			return;
		}
		float progress = (float) (SystemClock.uptimeMillis() - startTime) / duration;
		if (progress >= 1.0F) {
			fromBitmap = null;
			toBitmap = null;
			return;
		}
		if (toBitmap != null) {
			canvas.drawBitmap(toBitmap, 0, 0, null);
		}
		int width = screenWidth > 0 ? screenWidth : getWidth();
		float offset = width * progress;
		canvas.drawBitmap(fromBitmap, toRight ? offset : -offset, 0, null);
		invalidate();
	}
}
