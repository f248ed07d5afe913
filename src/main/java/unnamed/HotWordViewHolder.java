/*
 * Holds the views of one hot-word list row, together with an image callback, an image URL string
 * and the adapter the holder was built with.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

/**
 * ViewHolder
 */
final class HotWordViewHolder
{
    final HotWordAdapter adapter;
    ImageCallback imageCallback;
    LinearLayout root;
    ImageView icon;
    String imageUrl;
    TextView title;
    TextView subtitle;
    TextView size;
    ImageView arrow;
    LinearLayout content;
    TextView status;
    Button action;

    private HotWordViewHolder(HotWordAdapter hotwordadapter)
    {
        adapter = hotwordadapter;
    }

    HotWordViewHolder(HotWordAdapter hotwordadapter, byte byte0)
    {
        this(hotwordadapter);
    }
}
