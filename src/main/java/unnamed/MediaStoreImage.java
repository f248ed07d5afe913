/*
 * Image for one MediaStoreImageList row, created with group id 0 and rotation 0, so its thumbnails
 * are never rotated. It keeps a typed reference to its owning list.
 */
package unnamed;

import android.content.ContentResolver;

final class MediaStoreImage extends UriImage {
    final MediaStoreImageList imageList;

    protected MediaStoreImage(MediaStoreImageList medialist, long l, ContentResolver contentResolver, BaseImageList imageList, int i) {
        super(medialist.imageManager, l, 0L, contentResolver, imageList, i, 0);
        this.imageList = medialist;
    }
}
