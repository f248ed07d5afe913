/*
 * Applies async preview results to one preview cell when the id still matches the cell's imageKey,
 * then refreshes the adapter so getView runs again; failures are ignored, leaving the default
 * image in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader;

final class PreviewImageCallback implements AsyncImageLoader.ImageCallback {
    final PreviewViewHolder holder;

    final SkinPreviewAdapter adapter;

    PreviewImageCallback(SkinPreviewAdapter previewAdapter, PreviewViewHolder previewViewHolder) {
        adapter = previewAdapter;
        holder = previewViewHolder;
    }

    @Override
    public final Bitmap loadBitmapFromPath(String imageId) {
        // Decoding comes from the adapter's skin data, not from the id passed in.
        return adapter.decodeBitmap(imageId);
    }

    @Override
    public final void imageLoadFailed(int result, String imageUrl) {
    }

    @Override
    public final void imageLoadFinished(Bitmap bitmap, String imageId) {
        if ((imageId != null && imageId.equalsIgnoreCase(holder.imageKey))
                || (imageId == null && holder.imageKey == null)) {
            ImageView image = holder.image;
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
                // 刷新当前的显示
                adapter.notifyDataSetChanged();
            }
        }
    }
}
