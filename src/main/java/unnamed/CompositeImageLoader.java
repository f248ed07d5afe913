/*
 * Presents several ImageLoaders as one. resolve asks each loader in array order and returns the
 * first non-null image, and isReady requires every child to be ready. release and setListener fan
 * out to all children. The loader array is fixed at construction, and the listener and handler are
 * stored only when setListener is called.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

import com.iflytek.inputmethod.setting.skin.userdefine.image.ImageManager;

import java.util.ArrayList;

public final class CompositeImageLoader implements ImageLoader
{
   private ImageLoader[] loaders;
   
   private int currentIndex;
   
   private ImageLoadListener listener;
   
   final ImageManager imageManager;
   
   ArrayList results;
   
   int[] indices;
   
   Handler handler;
   
   public CompositeImageLoader(ImageManager manager, ImageLoader[] dataLoaders)
   {
      imageManager = manager;
      listener = null;
      results = null;
      indices = null;
      // A shallow copy, so later changes to the caller's array don't change which loaders are
      // used.
      this.loaders = (ImageLoader[]) dataLoaders.clone();
      currentIndex = 1;
      // listener is still null at this point, so no callbacks get registered here
      if (listener != null)
      {
         ImageLoader[] l = loaders;
         for (int i = 0; i < l.length; i++)
         {
            ImageLoader loader = l[i];
            loader.setListener(new LoaderCallback(this, manager), handler);
         }

      }
   }
   
   
   @Override
   public final Image resolve(Uri uri)
   {
      ImageLoader[] l = loaders;
      Image result = null;
      // With no loaders, or no loader that matches, the result stays null.
      for (int i = 0; i < l.length; i++)
      {
         ImageLoader loader = l[i];
         result = loader.resolve(uri);
         if (result != null)
            break;
      }

      return result;
   }

   
   @Override
   public final void release()
   {
      ImageLoader[] l = loaders;
      int i = -1;
      for (int length = l.length; ++i < length;)
         l[i].release();

   }

   
   @Override
   public final void setListener(ImageLoadListener imageloadlistener, Handler handler)
   {
      listener = imageloadlistener;
      this.handler = handler;
      if (listener != null)
      {
         ImageLoader[] l = loaders;
         for (int i = 0; i < l.length; i++)
            l[i].setListener(new LoaderCallback(this, imageManager), handler);
      }
   }

   
   @Override
   public final boolean isReady()
   {
      ImageLoader[] l = loaders;
      for (int i = 0; i < l.length; i++)
      {
         ImageLoader loader = l[i];
         if (!loader.isReady())
            return false;
      }

      // An empty loader array counts as ready.
      return true;
   }
}
