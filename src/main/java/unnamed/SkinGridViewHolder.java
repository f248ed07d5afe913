/*
 * Holds the views of one grid cell so a recycled cell skips repeated lookups; layoutItem resizes
 * its frame, image and title.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class SkinGridViewHolder {
    public FrameLayout frame;
    public ImageView image;
    public TextView title;
    final SkinGridAdapter owner;
    
    public SkinGridViewHolder(SkinGridAdapter owner) {
        this.owner = owner;
    }
}
