/*
 * Lists every image row under a content URI sorted by title, and decodes those images scaled down
 * to a requested size. queryCursor projects _id, _data and mime_type with no filter, and
 * createImage wraps each row in a MediaStoreImage. BaseImage.getThumbnail calls decodeBitmap with
 * a descriptor that BaseImage itself opens and closes. The list reports no group-id or rotation
 * columns, so every image gets 0 for both.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.iflytek.inputmethod.setting.skin.userdefine.image.ImageManager;

public final class MediaStoreImageList extends BaseImageList implements ImageList {
    /**
     * Column order matters because BaseImageList.getImage reads the id from column 0.
     */
    private final String[] columns = new String[]{"_id", "_data", "mime_type"};
    final ImageManager imageManager;
    final int idColumn;
    final int mimeTypeColumn;

    public MediaStoreImageList(ImageManager imagemanager, Context context, ContentResolver contentResolver, Uri uri, String baseTag) {
        super(imagemanager, context, contentResolver, uri, 0, baseTag);
        this.idColumn = ImageManager.getColumnIndex(this.columns, "_id");
        this.mimeTypeColumn = ImageManager.getColumnIndex(this.columns, "mime_type");
        this.imageManager = imagemanager;
    }

    @Override
    protected final Image createImage(long l, long l1, int i, int j) {
        // The row's group id and rotation are ignored. This list is passed both as the typed owner
        // and as the list that builds the image's URI.
        return new MediaStoreImage(this, l, this.resolver, this, i);
    }

    /**
     * Decodes the picture behind the file descriptor, halving its size until the longer side is
     * no more than maxSide; returns null when nothing can be read.
     */
    @Override
    protected final Bitmap decodeBitmap(int maxSide, Uri uri, ParcelFileDescriptor fd) {
        if (fd == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
        int sample = 1;
        // Power-of-two sampling. For a 4000x3000 image and maxSide 1000, sample goes 1, 2, 4 and
        // stops because 4000/4 = 1000 is not above 1000, giving about 1000x750. A maxSide of 0 or
        // less keeps sample 1 and full size.
        while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
            sample *= 2;
        }
        // The second decode reads the pixels using the chosen sample size.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, options);
    }

    /**
     * -1 tells getImage there is no rotation column.
     */
    @Override
    protected final int getRotationColumn() {
        return -1;
    }

    /**
     * -1 tells getImage there is no group-id column, so group id stays 0.
     */
    @Override
    protected final int getGroupIdColumn() {
        return -1;
    }

    @Override
    protected final Cursor queryCursor() {
        String whereClause = null;
        String[] whereClauseArgs = null;
        // With sortMode 1 this gives "title ASC,_id". Adding _id breaks ties between equal titles,
        // so the row order is stable.
        String sortOrder = "title" + (this.sortMode == 1?" ASC":" DESC");
        sortOrder = sortOrder + ",_id";
        // A null selection returns every row under currentUri.
        Cursor cursor = this.resolver.query(this.currentUri, this.columns, whereClause, whereClauseArgs, sortOrder);
        return cursor;
    }
}
