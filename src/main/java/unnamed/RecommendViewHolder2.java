/*
 * Per-row cache of the icon and title views that RecommendItemAdapter keeps as a row's tag; it
 * also holds the adapter that created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class RecommendViewHolder2 {
    ImageView icon;
    TextView title;
    final RecommendItemAdapter adapter;

    protected RecommendViewHolder2(RecommendItemAdapter adapter) {
        this.adapter = adapter;
    }
}
