/*
 * Default Image base: subclasses inherit zero width and height, and getUri throws
 * UnsupportedOperationException unless it is overridden.
 */
package unnamed;

import android.net.Uri;

abstract public class BaseImageResult implements Image
{

   public BaseImageResult()
   {
   }

   
   @Override
   public Uri getUri()
   {
      throw new UnsupportedOperationException();
   }

   
   @Override
   public int getWidth()
   {
      return 0;
   }

   
   @Override
   public int getHeight()
   {
      return 0;
   }
}
