/*
 * Captures an image view, a bitmap and two flags so that the view's setBitmap call can run later
 * as a Runnable, for example when posted to a handler.
 */
package unnamed;

import android.graphics.Bitmap;

import com.iflytek.inputmethod.setting.skin.userdefine.view.ImageViewTouchBase;

public final class BitmapSetRunnable implements Runnable
{

   final ImageViewTouchBase imageView;
   final Bitmap bitmap;
   final boolean resetZoom;
   final boolean fitToScreen;

   public BitmapSetRunnable(ImageViewTouchBase imageViewTouchBase, Bitmap b, boolean bool, boolean bool2)
   {
      imageView = imageViewTouchBase;
      bitmap = b;
      resetZoom = bool;
      fitToScreen = bool2;
   }

   
   @Override
   public final void run()
   {
      imageView.setBitmap(bitmap, resetZoom, fitToScreen);
   }
}
