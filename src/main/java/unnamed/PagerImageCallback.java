/*
 * Loads and applies gallery images. loadBitmapFromPath turns a url into a bitmap according to the
 * source's type, and imageLoadFinished sets the bitmap on the page when the holder still expects
 * that url.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;
import com.iflytek.util.BitmapUtils;

final class PagerImageCallback implements ImageCallback {
    final ImagePagerAdapter adapter;
    final PagerViewHolder holder;

    PagerImageCallback(ImagePagerAdapter adapter,
            PagerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    // overriden but empty
    public final void imageLoadFailed(int errorCode, String url) {
    }

    public final void imageLoadFinished(Bitmap bitmap,
            String url) {
        // The match ignores case, or both values are null; otherwise the bitmap is dropped.
        if (((url != null) && (url.equalsIgnoreCase(this.holder.url)))
                || ((url == null) && (this.holder.url == null))) {
            ImageView imageView = this.holder.imageView;
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                // Redraws the gallery so pages are bound again with the new image available.
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    public final Bitmap loadBitmapFromPath(String url) {
        Bitmap bitmap = null;
        // Type 1 loads from the url itself, type 2 treats it as a resource id, and types 4 and 5
        // read it as a path with last argument 4 or 1. Other types return null.
        switch (adapter.source.getType()) {
        case 1:
            bitmap = BitmapUtils.loadBitmapFromUrl(url);
            break;
        case 2:
            // Integer.decode accepts decimal, 0x hex or leading-zero octal text, so "0x10" gives
            // 16; other text throws NumberFormatException.
            bitmap = BitmapFactory.decodeResource(adapter.context.getResources(),
                    Integer.decode(url).intValue());
            break;
        case 4:
            bitmap = BitmapUtils.createBitmapForPath(adapter.context, url, 4);
            break;
        case 5:
            bitmap = BitmapUtils.createBitmapForPath(adapter.context, url, 1);
            break;
        default:
            break;
        }
        
        return bitmap;
    }
}
