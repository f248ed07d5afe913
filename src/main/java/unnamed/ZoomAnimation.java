/*
 * Each run draws one animation frame, zooming the view about the focus point as time passes, and
 * reposts itself on the view's handler until 300 ms have elapsed.
 */
package unnamed;

import com.iflytek.inputmethod.setting.skin.userdefine.view.ImageViewTouchBase;

public final class ZoomAnimation implements Runnable
{
   final ImageViewTouchBase view;
   
   final float duration;
   
   final long startTime;
   
   final float startZoom;
   
   /**
    * Zoom change per millisecond of elapsed time.
    */
   final float zoomDelta;
   
   final float focusX;
   
   final float focusY;
   
   public ZoomAnimation(ImageViewTouchBase imageViewTouchBase, long startTime, float f, float f1, float f2, float f3)
   {
      view = imageViewTouchBase;
      duration = 300F;
      this.startTime = startTime;
      startZoom = f;
      zoomDelta = f1;
      focusX = f2;
      focusY = f3;
   }

   
   @Override
   public final void run()
   {
      long l = System.currentTimeMillis();
      float f;
      float f1;
      // elapsed milliseconds, capped at the animation duration
      if (duration < l - startTime)
         f = duration;
      else
         f = l - startTime;
      // E.g. a start zoom of 1, a zoomDelta of 0.001 and 150 ms elapsed give 1.15; the last frame,
      // at 300 ms, gives 1.3.
      f1 = startZoom + zoomDelta * f;
      view.zoomTo(f1, focusX, focusY);
      // The frame that reaches the cap is not reposted, which ends the animation.
      if (f < duration)
         view.handler.post(this);
   }
}
