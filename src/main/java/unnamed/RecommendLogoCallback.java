/*
 * Receives asynchronously loaded item images for RecommendAdapter. Each image is shown stretched
 * to fill its view, but only when its key still equals the holder's package name plus "0", and the
 * entry is then marked as loaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class RecommendLogoCallback
    implements ImageCallback
{

    RecommendLogoCallback(RecommendAdapter recommendadapter, RecommendViewHolder recommendviewholder, RecommendEntry recommendentry)
    {
        super();
        adapter = recommendadapter;
        holder = recommendviewholder;
        item = recommendentry;
    }

    @Override
    public final void imageLoadFailed(int i, String s)
    {
    }

    @Override
    public final void imageLoadFinished(Bitmap bitmap, String s)
    {
        // A late result for an entry that a recycled view no longer shows fails this key check and
        // is dropped. A null key matches only a null package name.
        if(s != null && s.equalsIgnoreCase((new StringBuilder()).append(holder.pkgName).append("0").toString()) || s == null && holder.pkgName == null)
        {
            ImageView imageview = holder.logoView;
            if(imageview != null && bitmap != null)
            {
                imageview.setImageBitmap(bitmap);
                // FIT_XY replaces the CENTER scale type that the adapter uses for the default
                // logo.
                imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                item.markLoaded();
            }
        }
    }

    @Override
    public final Bitmap loadBitmapFromPath(String s)
    {
        return null;
    }

    final RecommendAdapter adapter;
    final RecommendViewHolder holder;
    final RecommendEntry item;
}
