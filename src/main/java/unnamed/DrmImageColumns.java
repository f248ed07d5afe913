package unnamed;

import android.net.Uri;

public interface DrmImageColumns extends ImageColumns {
    /**
     * Content URI for images served by the DRM provider.
     */
    Uri contentUri = Uri.parse("content://drm/images");
}
