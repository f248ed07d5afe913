/*
 * Decodes an image from an HTTP response stream into a Bitmap that is kept for later retrieval.
 * The HTTP layer calls execute with the stream, and the caller then reads the result through
 * getBitmap. Errors reported through occurError are ignored, so getBitmap returns null if no image
 * was decoded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.iflytek.http.interfaces.SimpleGetObjectExecutor;
import com.iflytek.inputmethod.setting.skin.theme.ThemeClassifyDetailActivity;

import java.io.InputStream;

/**
 * Image download action is defined
 */
public final class BitmapLoader implements SimpleGetObjectExecutor {
    /**
     * Image object
     */
    private Bitmap bitmap;
    final ThemeClassifyDetailActivity activity;

    private BitmapLoader(ThemeClassifyDetailActivity activity) {
        this.activity = activity;
    }

    public BitmapLoader(ThemeClassifyDetailActivity activity, byte marker) {
        this(activity);
    }

    /**
     * Get image objects
     *
     * @return image object
     */
    public final Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public final void execute(InputStream i) {
        if (i != null) {
            try {
                // BitmapFactory.decodeStream returns null for data it cannot decode, so the field
                // can end up null even without an exception.
                Bitmap bitmap = BitmapFactory.decodeStream(i);
                this.bitmap = bitmap;
            } catch (OutOfMemoryError e) {
                // This assigns the field, because the try block's local is out of scope here; an
                // image too large for memory leaves the loader with no bitmap instead of crashing.
                bitmap = null;
            }
        }
    }

    @Override
    public final void occurError(int code, String message) {
    }
}
