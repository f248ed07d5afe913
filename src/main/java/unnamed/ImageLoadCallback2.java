/*
 * Completes the async image loads started by ImageGridArea, whose load keys hold a file path, an
 * item index and a tag joined by commas. loadBitmapFromPath decodes and scales the file named by
 * the first field. imageLoadFinished uses the index field to set the loaded image as the icon of
 * the matching key, then reports that key's bounds as a changed area. Failed loads are only
 * logged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;

final class ImageLoadCallback2
    implements AsyncImageLoader.ImageCallback
{
    final ImageGridArea owner;

    ImageLoadCallback2(ImageGridArea imagegridarea)
    {
        owner = imagegridarea;
    }

    @Override
    public final void imageLoadFailed(int i, String s)
    {
        DebugLog.i("NormalArea", "id|imageLoadFailed: " + s);
    }

    @Override
    public final void imageLoadFinished(Bitmap bitmap, String s)
    {
        DebugLog.i("NormalArea", "id|imageLoadFinished: " + s);
        // the key carries the item index as its second field
        int l = Integer.parseInt(s.split(",")[1]);
        BitmapDrawable bitmapdrawable = BitmapUtils.createBitmapDrawable(owner.context, bitmap);
        TouchStateController touchstatecontroller = null;
        // An index with no key, as after the grid has cleared its items, changes nothing.
        if (l >= 0 && l < owner.items.size())
        {
            touchstatecontroller = (TouchStateController)owner.items.get(l);
            touchstatecontroller.getInputData().setBounds((int)touchstatecontroller.getBounds().left, (int)touchstatecontroller.getBounds().top, (int)touchstatecontroller.getBounds().right, (int)touchstatecontroller.getBounds().bottom);
            touchstatecontroller.getInputData().setIcon(bitmapdrawable);
        }
        if (touchstatecontroller != null)
        {
            RectF rectf = touchstatecontroller.getBounds();
            ImageGridArea imagegridarea = owner;
            if (rectf != null && !rectf.isEmpty())
            {
                Rect rect = new Rect();
                // roundOut covers the float bounds fully: left 8.5 and right 98.2 become 8 and 99.
                rectf.roundOut(rect);
                imagegridarea.onAreaChanged(rect);
            }
        }
    }

    @Override
    public final Bitmap loadBitmapFromPath(String s)
    {
        Bitmap bitmap = BitmapUtils.createBitmapFromFile(s.split(",")[0]);
        // A file that fails to decode returns null without scaling.
        return bitmap != null ? BitmapUtils.scaleExpressionBitmap(bitmap) : bitmap;
    }
}
