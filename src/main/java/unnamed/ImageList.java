/*
 * Contract for an image collection: lookup by URI, an emptiness test, closing, and registering a
 * listener together with a Handler.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;

public interface ImageList {
   public abstract Image findImage(Uri uri);

   public abstract boolean isEmpty();

   public abstract void close();

   public abstract void setListener(ImageListListener imagelistlistener, Handler handler);
}
