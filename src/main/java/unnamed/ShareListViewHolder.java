/*
 * Holds the icon and label views of one ShareListAdapter row, kept as the row's tag so recycled
 * rows skip findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ShareListViewHolder
{
    protected ShareListViewHolder(ShareListAdapter sharelistadapter)
    {
        super();
        adapter = sharelistadapter;
    }

    final ShareListAdapter adapter;
    ImageView icon;
    TextView label;
}
