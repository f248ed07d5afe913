/*
 * Image whose rotation is fixed at construction. Overriding getRotation makes
 * BaseImage.getThumbnail rotate decoded thumbnails by that stored value.
 */
package unnamed;

import android.content.ContentResolver;

import com.iflytek.inputmethod.setting.skin.userdefine.image.ImageManager;

public class UriImage extends BaseImage implements Image {
    final ImageManager imageManager;
    int rotation;

    protected UriImage(ImageManager manager, long id, long groupId, ContentResolver resolver, BaseImageList list, int position, int rotation) {
        super(manager, id, groupId, resolver, list, position);
        this.imageManager = manager;
        this.rotation = rotation;
    }

    @Override
    protected final int getRotation() {
        return this.rotation;
    }
}
