/*
 * Single lookup of a drawable by key, with a boolean selecting the orientation variant.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableProvider {
    Drawable loadDrawable(String key, boolean isPortrait);
}
