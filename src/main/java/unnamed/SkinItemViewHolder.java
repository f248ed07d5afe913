/*
 * Extends the grid cell holder with a subtitle, a mark image, the cell's image callback and the
 * key of the image the cell currently expects.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader;

public final class SkinItemViewHolder extends SkinGridViewHolder {
    TextView subtitle;
    ImageView mark;
    AsyncImageLoader.ImageCallback imageCallback;
    String imageUrl;
    final SkinItemAdapter adapter;
    
    protected SkinItemViewHolder(SkinItemAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }
}
