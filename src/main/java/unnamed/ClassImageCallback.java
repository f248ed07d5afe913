/*
 * Routes async image results for one category cell: decoding is delegated to the adapter, and a
 * finished bitmap is applied only if it still belongs to the cell.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader;

final class ClassImageCallback implements AsyncImageLoader.ImageCallback {
    final ClassViewHolder holder;

    final ClassListAdapter adapter;

    ClassImageCallback(ClassListAdapter classListAdapter, ClassViewHolder classViewHolder) {
        adapter = classListAdapter;
        holder = classViewHolder;
    }

    @Override
    public final Bitmap loadBitmapFromPath(String imageId) {
        return adapter.decodeBitmap(imageId);
    }

    @Override
    public final void imageLoadFailed(int result, String imageUrl) {
    }

    @Override
    public final void imageLoadFinished(Bitmap bitmap, String imageId) {
        // A recycled cell may have started a newer load, so results whose id differs from imageKey
        // (case-insensitively, or not both null) are dropped.
        if ((imageId != null && imageId
                .equalsIgnoreCase(holder.imageKey))
                || (imageId == null && holder.imageKey == null)) {
            ImageView image = holder.image;
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
        }
    }
}
