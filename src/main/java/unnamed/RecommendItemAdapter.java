/*
 * List adapter that shows each recommendation item as a row with a logo and a title. Rows are
 * inflated once and then reused through a RecommendViewHolder2 kept as the row's tag, so
 * findViewById runs only for new rows. setItems swaps the list and refreshes the list view.
 * recycleBitmaps frees the bitmaps of the current list and expects its elements to be
 * CachedRecommendItem.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.business.operation.entity.RecommendItem;

import java.util.ArrayList;

public final class RecommendItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList items;

    public RecommendItemAdapter(Context context, ArrayList items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null only when there is no list; an out-of-range position still throws from
        // ArrayList.get.
        if (items != null) {
            return (RecommendItem) items.get(position);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids are not tied to items across setItems.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        RecommendViewHolder2 holder;
        // A null convertView means a new row: it is inflated and its holder is created and tagged.
        // Otherwise the holder is read back from the reused row's tag.
        if (convertView == null) {
            itemView = (LinearLayout) inflater.inflate(LayoutIds.recommendItem, null);
            holder = new RecommendViewHolder2(this);
            holder.icon = (ImageView) itemView.findViewById(ViewIds.recommendIcon);
            holder.title = (TextView) itemView.findViewById(ViewIds.recommendTitle);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (RecommendViewHolder2) itemView.getTag();
        }
        RecommendItem item = (RecommendItem) items.get(position);
        Bitmap icon = item.getBitmap();
        String title = item.getTitle();
        if (icon != null) {
            holder.icon.setImageBitmap(icon);
        }
        if (title != null) {
            holder.title.setText(title);
        }
        return itemView;
    }

    public final RecommendItem getItemAt(int position) {
        if (items != null) {
            return (RecommendItem) items.get(position);
        }
        return null;
    }

    public final void setItems(ArrayList newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    /**
     * After this call the items' bitmaps are recycled and must not be shown again; nothing is done
     * for a null or empty list.
     */
    public final void recycleBitmaps() {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (CachedRecommendItem item : (ArrayList<CachedRecommendItem>) items) {
            Bitmap bitmap = item.getBitmap();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
