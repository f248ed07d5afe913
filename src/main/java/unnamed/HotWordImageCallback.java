/*
 * Applies a loaded hot word icon to its row only if the holder still expects that image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class HotWordImageCallback implements ImageCallback {
    final HotWordAdapter adapter;
    final HotWordViewHolder holder;

    HotWordImageCallback(HotWordAdapter adapter,
            HotWordViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    // overriden but empty
    public final void imageLoadFailed(int errorCode, String url) {
    }

    public final void imageLoadFinished(Bitmap bitmap,
            String url) {
        // The match ignores case. A null url matches only when the holder's imageUrl is also null;
        // any other result is dropped.
        if ((url != null) && (url.equalsIgnoreCase(this.holder.imageUrl))
                || (url == null) && (this.holder.imageUrl == null)) {
            ImageView imageView = this.holder.icon;
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Returns null, so this callback never produces a bitmap from a local path.
     */
    public final Bitmap loadBitmapFromPath(String url) {
        return null;
    }
}
