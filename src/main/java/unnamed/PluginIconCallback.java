/*
 * Image callback for one row of the plugin list. The adapter's loader calls it to decode a bitmap
 * from a path through PluginUtils, using the adapter's context and service. On completion it sets
 * the bitmap only if the row still shows the same plugin, because holders are reused as rows
 * scroll. Load failures are only logged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;
import com.iflytek.util.DebugLog;

final class PluginIconCallback
    implements ImageCallback
{

    final PluginListViewHolder holder;
    final PluginListAdapter adapter;

    PluginIconCallback(PluginListAdapter pluginlistadapter, PluginListViewHolder pluginlistviewholder)
    {
        adapter = pluginlistadapter;
        holder = pluginlistviewholder;
    }

    @Override
    public final void imageLoadFailed(int i, String s)
    {
        DebugLog.i(PluginListAdapter.tag, (new StringBuilder()).append("id|imageLoadFailed: ").append(s).toString());
    }

    @Override
    public final void imageLoadFinished(Bitmap bitmap, String s)
    {
        ImageView imageview = holder.iconView;
        // If a recycled holder now shows plugin B when the icon for plugin A arrives, the ids
        // differ and A's bitmap is dropped.
        if(s != null && s.equalsIgnoreCase(holder.pluginId) && imageview != null && bitmap != null)
            imageview.setImageBitmap(bitmap);
    }

    @Override
    public final Bitmap loadBitmapFromPath(String s)
    {
        return PluginUtils.loadPluginBitmap(adapter.context, adapter.service, s);
    }
}
