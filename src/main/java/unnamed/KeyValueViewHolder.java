/*
 * Holds the icon and label views of one KeyValueAdapter row so recycled rows skip findViewById.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class KeyValueViewHolder
{
    protected KeyValueViewHolder(KeyValueAdapter keyvalueadapter)
    {
        super();
        adapter = keyvalueadapter;
    }

    final KeyValueAdapter adapter;
    ImageView icon;
    TextView label;
}
