package unnamed;

import android.net.Uri;
import android.os.Handler;

/**
 * A source of picked images that may need time before it can answer.
 */
public interface ImageLoader {

    /**
     * The image for this uri, or null when this source does not hold it.
     */
    Image resolve(Uri uri);

    void release();

    /**
     * Results reach the listener through the given handler.
     */
    void setListener(ImageLoadListener listener, Handler handler);

    boolean isReady();
}
