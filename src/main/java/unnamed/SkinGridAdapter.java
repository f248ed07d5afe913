/*
 * Base grid adapter for skin thumbnails, holding a context, an inflater and an AsyncImageLoader
 * that subclasses use. layoutItem sizes each cell from the screen width and column count, and
 * loadBitmap picks a loading route from the skin's flag bits; subclasses supply decodeBitmap for
 * file paths. recycleImages hands the loader's images back for recycling when the grid is
 * released.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.DebugLog;

public abstract class SkinGridAdapter extends BaseAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected AsyncImageLoader imageLoader;
    protected SkinSelectionListener callback;
    protected int columnCount;
    protected int itemWidth;
    protected int itemHeight;
    
    public SkinGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = new AsyncImageLoader();
        // Starts at two columns; resetColumns restores this value.
        this.columnCount = 2;
    }

    public final void recycleImages() {
        if (imageLoader != null) {
            imageLoader.recycle();
        }
    }
    
    /**
     * Example with a 1080-pixel screen and 2 columns: cell 540 wide and 448 high (540 times 0.83),
     * padding 27 and 22, inner image 486 by 404.
     */
    protected final void layoutItem(SkinGridViewHolder holder) {
        // Width of one column; the cell height is 83 percent of it.
        int screenWidth = ImeEnvironment.getInstance().getAbsScreenWidth() / columnCount;
        itemWidth = screenWidth;
        itemHeight = (int) (screenWidth * 0.83f);
        int padX = (int) (itemWidth * 0.1f / columnCount);
        int padY = (int) (itemHeight * 0.1f / columnCount);
        int innerWidth = itemWidth - padX * 2;
        int innerHeight = itemHeight - padY * 2;
        holder.image.setLayoutParams(new FrameLayout.LayoutParams(innerWidth, innerHeight));
        holder.title.setWidth(innerWidth);
        holder.frame.setPadding(padX, padY, padX, padY);
        // The frame's existing params object is changed in place, not replaced, so the frame must
        // already have layout params.
        ViewGroup.LayoutParams params = holder.frame.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
    }
    
    public final void setCallback(SkinSelectionListener callback) {
        this.callback = callback;
    }
    
    public final void resetColumns() {
        this.columnCount = 2;
    }
    
    /**
     * Called by ItemImageCallback.loadBitmapFromPath to turn a file path into a bitmap.
     */
    protected abstract Bitmap decodeBitmap(String path);
    
    /**
     * Tests the flag against the applied, custom, layout and overlay masks in that order and uses
     * the first match, where a match means every bit of the mask is present in flag; a flag that
     * matches none yields null.
     */
    protected final Bitmap loadBitmap(int flag, String imagePath, String previewPath, boolean isLayout) {
        Bitmap bitmap = null;
        if ((SkinFlags.getAppliedFlag() & flag) == SkinFlags.getAppliedFlag()) {
            // Applied skins named with .it, .il or .is go through the assets-zip loaders, taking
            // the first image when there is no preview path and the named entry otherwise; other
            // applied skins use the directory loader with true.
            if (imagePath.endsWith(".it") || imagePath.endsWith(".il") || imagePath.endsWith(".is")) {
                if (TextUtils.isEmpty(previewPath)) {
                    bitmap = SkinUtils.loadFirstBitmapFromAssetsZip(context, imagePath);
                } else {
                    bitmap = SkinUtils.loadBitmapFromAssetsZip(context, imagePath, previewPath, isLayout);
                }
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("SkinGridAdapter", "get bitmap from asset package| bitmap = " + bitmap);
                }
            } else {
                bitmap = SkinUtils.loadFirstImageFromDirectory(context, imagePath, true);
                if (DebugLog.isDebugLogging()) {
                    DebugLog.d("SkinGridAdapter", "get bitmap from asset ini| bitmap = " + bitmap);
                }
            }
        } else if ((SkinFlags.getFlagCustom() & flag) == SkinFlags.getFlagCustom()) {
            bitmap = SkinUtils.loadFirstImageFromDirectory(context, imagePath, false);
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("SkinGridAdapter", "get bitmap from files| bitmap = " + bitmap);
            }
        } else if ((SkinFlags.getFlagLayout() & flag) == SkinFlags.getFlagLayout()) {
            // Layout skins are read from a zip, using the named preview entry when one is given.
            if (TextUtils.isEmpty(previewPath)) {
                bitmap = SkinUtils.loadBitmapFromZip(context, imagePath);
            } else {
                bitmap = SkinUtils.loadBitmapFromZipEntry(context, imagePath, previewPath, isLayout);
            }
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("SkinGridAdapter", "get bitmap from sdcard| bitmap = " + bitmap);
            }
        } else if ((SkinFlags.getFlagOverlay() & flag) == SkinFlags.getFlagOverlay()) {
            bitmap = SkinUtils.loadBitmapFromZip(context, imagePath);
            if (DebugLog.isDebugLogging()) {
                DebugLog.e("SkinGridAdapter", "get bitmap from useDeifined| bitmap = " + bitmap);
            }
        }
        return bitmap;
    }
}
