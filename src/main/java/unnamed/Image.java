/*
 * Contract for one image: its pixel width and height, a thumbnail for a requested size, and its
 * content URI.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public interface Image {
   public abstract int getWidth();
  
   public abstract int getHeight(); 

   public abstract Bitmap getThumbnail(int i);
   
   public abstract Uri getUri();
}
