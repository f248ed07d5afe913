/*
 * Represents one image row of a BaseImageList and reaches the image only through that list and a
 * ContentResolver. Each public method rebuilds the image's URI with list.buildUri(id), so the list
 * decides the URI's form. getThumbnail opens that URI, lets the list's decodeBitmap scale the
 * image, then rotates the result by getRotation. getWidth and getHeight each read only the file
 * header, and equals and toString also compare or print the built URI.
 */
package unnamed;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.iflytek.inputmethod.setting.skin.userdefine.image.ImageManager;
import com.iflytek.util.DebugLog;

import java.io.IOException;

public abstract class BaseImage implements Image {
    final ImageManager imageManager2;
    protected BaseImageList list;
    /**
     * Row index in the list's cursor when this image was built.
     */
    protected int position;
    protected long groupId;
    protected long id;
    protected ContentResolver resolver;

    protected BaseImage(ImageManager manager, long id, long groupId, ContentResolver resolver, BaseImageList list, int position) {
        this.imageManager2 = manager;
        this.resolver = resolver;
        this.id = id;
        this.groupId = groupId;
        this.list = list;
        this.position = position;
    }

    /**
     * Opens the URI read-only and hands the descriptor to the owning list's decodeBitmap, which
     * chooses the scaling. Any IOException yields null, and the finally block closes the
     * descriptor whether or not decoding succeeded.
     */
    private Bitmap decodeThumbnail(int thumbnailSize, Uri photoUri) {
        ParcelFileDescriptor fd = null;
        Bitmap bitmap = null;

        try {
            fd = this.resolver.openFileDescriptor(photoUri, "r");
            bitmap = this.list.decodeBitmap(thumbnailSize, photoUri, fd);
        } catch (IOException e) {
            ;
        } finally {
            if(fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    ;
                }
            }

        }

        return bitmap;
    }

    @Override
    public final Bitmap getThumbnail(int thumbnailSize) {
        // The list decides whether to append the id to its URI or to return its URI unchanged
        // because it already names a single image.
        Uri phototUri = this.list.buildUri(this.id);
        DebugLog.i("ImageManager", "getCreateBitmap for " + phototUri);
        Bitmap thumbnail;
        if(phototUri == null) {
            thumbnail = null;
        } else {
            thumbnail = decodeThumbnail(thumbnailSize, phototUri);
            // Rotation applies only to a bitmap that decoded. The base getRotation is 0, so only
            // subclasses such as UriImage actually turn it.
            if(thumbnail != null) {
                thumbnail = ImageManager.rotate(thumbnail, this.getRotation());
            }
        }

        return thumbnail;
    }

    /**
     * Rotation hook for thumbnails. The base value 0 is passed straight to ImageManager.rotate.
     */
    protected int getRotation() {
        return 0;
    }

    @Override
    public final Uri getUri() {
        return this.list.buildUri(this.id);
    }

    @Override
    public final int getWidth() {
        ParcelFileDescriptor descriptor = null;

        int width;
        try {
            Uri uri = this.list.buildUri(this.id);
            descriptor = this.resolver.openFileDescriptor(uri, "r");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds fills outWidth and outHeight from the header without allocating
            // pixels, so a size query stays cheap even for a large photo.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            width = options.outWidth;
        } catch (IOException e) {
            return 0;
        } finally {
            if(descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    ;
                }
            }

        }

        return width;
    }

    @Override
    public final int getHeight() {
        ParcelFileDescriptor descriptor = null;
        int height;
        try {
            Uri uri = this.list.buildUri(this.id);
            descriptor = this.resolver.openFileDescriptor(uri, "r");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Same bounds-only read as getWidth. The two methods each open and close the file
            // separately.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            height = options.outHeight;
        } catch (IOException e) {
            return 0;
        } finally {
            if(descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    ;
                }
            }

        }

        return height;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality needs a UriImage argument and compares the URIs both lists build, so the same
        // photo reached through two list instances compares equal.
        if(obj != null && obj instanceof UriImage) {
            Uri uri1 = this.list.buildUri(this.id);
            UriImage ref2 = (UriImage) obj;
            Uri uri2 = ref2.list.buildUri(ref2.id);
            return uri1.equals(uri2);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return this.list.buildUri(this.id).toString();
    }
}
