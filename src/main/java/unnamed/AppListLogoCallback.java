/*
 * Receives asynchronously loaded app-list logos. Each logo is shown on its row only when the key
 * still matches the row's package name plus "1", and the entry is then marked as loaded. Load
 * failures are ignored, and no bitmap is loaded from a path.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class AppListLogoCallback
    implements ImageCallback
{

    AppListLogoCallback(AppListAdapter applistadapter, AppListViewHolder applistviewholder, RecommendEntry recommendentry)
    {
        super();
        adapter = applistadapter;
        holder = applistviewholder;
        item = recommendentry;
    }

    @Override
    public final void imageLoadFailed(int i, String s)
    {
    }

    @Override
    public final void imageLoadFinished(Bitmap bitmap, String s)
    {
        // After a row is rebound, its holder carries another package name, so a late image for the
        // old package fails this check and is dropped. A null key matches only a null package
        // name.
        if(s != null && s.equalsIgnoreCase((new StringBuilder()).append(holder.pkgName).append("1").toString()) || s == null && holder.pkgName == null)
        {
            ImageView imageview = holder.logoView;
            if(imageview != null && bitmap != null)
            {
                imageview.setImageBitmap(bitmap);
                holder.backgroundView.setBackgroundResource(DrawableIds.DEFAULT_BACKGROUND);
                item.markLoaded();
            }
        }
    }

    @Override
    public final Bitmap loadBitmapFromPath(String s)
    {
        return null;
    }

    final AppListAdapter adapter;
    final AppListViewHolder holder;
    final RecommendEntry item;
}
