/*
 * Backs an image list with a content-provider cursor that a subclass queries, and turns its rows
 * into cached Image objects. getCursor runs queryCursor on first use and later calls reset when
 * close has marked the cursor stale. getCount, getImage and findImage all go through getCursor and
 * lock on the cursor while reading it. Images are cached by row id, so repeated lookups of a row
 * return the same object until reset clears the cache. Subclasses supply the query, the group-id
 * and rotation column indexes (-1 for none) and the bitmap decoding that images call back into.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import com.iflytek.inputmethod.setting.skin.userdefine.image.ImageManager;
import com.iflytek.util.DebugLog;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Random;

public abstract class BaseImageList implements ImageList {
    Context context;
    ContentResolver resolver;
    /**
     * Maps row id to Image. getImage fills it and reset empties it.
     */
    protected HashMap imageCache;
    Cursor cursor;
    String baseTag;
    /**
     * Set by close, after which the next getCursor runs reset before handing out the cursor.
     */
    boolean cursorStale;
    final ImageManager imageManager;
    ImageListListener listener;
    Handler handler;
    Random random;
    /**
     * In MediaStoreImageList.queryCursor, 1 selects ascending title order and any other value
     * selects descending.
     */
    int sortMode;
    Uri originalUri;
    /**
     * URI that rows are queried from and image URIs are built from. It starts equal to
     * originalUri.
     */
    Uri currentUri;
    protected Uri cachedUri;
    protected RandomAccessFile dataFile;
    protected ImageListLock lock;

    public BaseImageList(ImageManager imagemanager, Context context1, ContentResolver contentresolver, Uri uri, int i, String s) {
        imageManager = imagemanager;
        imageCache = new HashMap();
        listener = null;
        random = new Random(System.currentTimeMillis());
        lock = new ImageListLock(this);
        context = context1;
        sortMode = 1;
        originalUri = uri;
        currentUri = uri;
        baseTag = s;
        resolver = contentresolver;
    }

    // Requeries the cursor first if it was marked stale
    private Cursor getCursor() {
        Cursor current;
        // The cursor is queried on first use, once the subclass has set up its columns.
        if (cursor == null) {
            cursor = queryCursor();
        }
        // Locking on the cursor object keeps reset from running while getImage or getCount reads
        // rows on another thread.
        synchronized (cursor) {
            if (cursorStale) {
                reset();
            }
            current = cursor;
        }
        return current;
    }

    public Image getImage(int i)
    {
        int rotation = 0;
        Cursor current = getCursor();
        Image image;
        synchronized (current) {
            boolean moved;
            try {
                // moveToPosition returns false for an index outside 0..count-1. An exception here,
                // for example from a closed cursor, also yields null.
                moved = current.moveToPosition(i);
            } catch (Exception e) {
                return null;
            }
            if (moved) {
                try {
                    // Column 0 is read as the row id, so a subclass projection must list _id
                    // first, as MediaStoreImageList does.
                    long id = current.getLong(0);
                    long groupId = 0L;
                    // A column index of -1 means the subclass has no such column, and group id and
                    // rotation then stay 0.
                    if (getGroupIdColumn() != -1) {
                        groupId = current.getLong(getGroupIdColumn());
                    }
                    if (getRotationColumn() != -1) {
                        rotation = current.getInt(getRotationColumn());
                    }
                    current.getLong(1);
                    // The cache is keyed by the boxed id, so a cached image keeps the position and
                    // rotation it was first built with.
                    image = (Image) imageCache.get(id);
                    if (image == null) {
                        image = createImage(id, groupId, i, rotation);
                        imageCache.put(id, image);
                    }
                } catch (Exception e) {
                    DebugLog.e("BaseImageList", "got this exception trying to create image object: " + e);
                    image = null;
                }
            } else {
                DebugLog.e("BaseImageList", "unable to moveTo to " + i + "; count is " + current.getCount());
                image = null;
            }
        }
        return image;
    }

    /**
     * The base factory returns null. Subclasses override it to build their own Image type.
     */
    protected Image createImage(long l, long l1, int i, int j)
    {
        return null;
    }

    @Override
    public boolean isEmpty()
    {
        if(getCount() == 0)
            return true;
        else
            return false;
    }

    @Override
    public Image findImage(Uri uri)
    {
        Image image = null;
        // Linear search comparing each image's URI. getCount and getImage both go through
        // getCursor, so a stale cursor is reset before the search starts.
        for (int i = 0; i < getCount(); i++) {
            if (getImage(i).getUri().equals(uri)) {
                image = getImage(i);
                return image;
            }
        }

        return image;
    }

    protected abstract Bitmap decodeBitmap(int i, Uri uri, ParcelFileDescriptor parcelfiledescriptor);

    /**
     * If currentUri already ends in a numeric id, it names a single image and is returned
     * unchanged, with a log entry when that id differs from l. Otherwise parseId throws
     * NumberFormatException and the id is appended; for example, .../images/media with 42 becomes
     * .../images/media/42.
     */
    protected final Uri buildUri(long l) {
        Uri uri;
        try {
            long k = ContentUris.parseId(currentUri);
            if(k != l) {
                DebugLog.e("BaseImageList", "id mismatch");
            }
            uri = currentUri;
        } catch (NumberFormatException e) {
            uri = ContentUris.withAppendedId(currentUri, l);
        }

        return uri;
    }

    @Override
    public void close() {
        // The cursor is marked stale first, so any later getCursor call passes through reset.
        cursorStale = true;

        try {
            if (cursor != null) {
                cursor.deactivate();
                cursor.close();
            }
        } catch (IllegalStateException e) {
            DebugLog.e("BaseImageList", "Caught exception while deactivating cursor.", e);
        }

        // dataFile is set to null only when its close succeeds.
        if(dataFile != null) {
            try {
                dataFile.close();
                dataFile = null;
            } catch (IOException e) {
                ;
            }
        }

    }

    @Override
    public final void setListener(ImageListListener imagelistlistener, Handler handler1) {
        listener = imagelistlistener;
        handler = handler1;
    }

    public int getCount() {
        Cursor cursor1 = this.getCursor();

        synchronized (cursor1) {
            try {
                return cursor1.getCount();
            } catch (Exception exception) {
                // A cursor that fails to count is treated as empty.
                return 0;
            }
        }
    }

    protected abstract Cursor queryCursor();

    protected abstract int getGroupIdColumn();

    protected abstract int getRotationColumn();

    /**
     * Empties the image cache so images are rebuilt from the requeried rows rather than keeping
     * old positions. It then clears the stale flag so the next getCursor skips this step.
     */
    protected void reset() {
        imageCache.clear();
        cursor.deactivate();
        cursor.close();
        cursor.requery();
        cursorStale = false;
    }
}
