/*
 * Receives results from the asynchronous image loader for one grid cell. A finished bitmap goes
 * into the holder's image view, and decoding a file path is passed to the adapter's decodeBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader;

final class ItemImageCallback implements AsyncImageLoader.ImageCallback {
    final SkinItemAdapter adapter;
    final SkinItemViewHolder holder;
    
    ItemImageCallback(SkinItemAdapter adapter, SkinItemViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    
    @Override
    public final void imageLoadFailed(int errorCode, String imageUrl) {
    }
    
    @Override
    public final void imageLoadFinished(Bitmap image, String imageUrl) {
        // Views are recycled, so the bitmap is applied only if the holder still expects this URL
        // (compared case-insensitively, or both null); a late result for an earlier item is
        // dropped.
        if ((imageUrl != null && imageUrl.equalsIgnoreCase(holder.imageUrl))
                || (imageUrl == null && holder.imageUrl == null)) {
            ImageView imageView = holder.image;
            // A null bitmap leaves the current image and tag as they were, and the tag records
            // which URL the view now shows.
            if (image != null) {
                imageView.setImageBitmap(image);
                imageView.setTag(imageUrl);
            }
        }
    }
    
    @Override
    public final Bitmap loadBitmapFromPath(String path) {
        return adapter.decodeBitmap(path);
    }
}
