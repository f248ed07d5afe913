/*
 * ListView adapter for the share list: each ListItemInfo becomes a row with its icon and
 * packageName text. Rows are reused through convertView with a ShareListViewHolder kept in the
 * tag. setItems must be called before the list asks for a count, since items starts null.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public final class ShareListAdapter extends BaseAdapter
{

    public ShareListAdapter(Context context)
    {
        super();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference without notifying; a shown list refreshes only after
     * notifyDataSetChanged is called.
     */
    public final void setItems(List list)
    {
        items = list;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        return (long)position;
    }

    @Override
    public final View getView(int position, View viewCalled, ViewGroup parent)
    {
        ListItemInfo iteminfo;
        ShareListViewHolder viewholder;
        iteminfo = (ListItemInfo)items.get(position);
        View view;
        if(viewCalled == null)
        {
            view = inflater.inflate(LayoutIds.share_list_item, null);
            viewholder = new ShareListViewHolder(this);
            viewholder.icon = (ImageView)view.findViewById(ViewIds.share_item_icon);
            viewholder.label = (TextView)view.findViewById(ViewIds.share_item_label);
            view.setTag(viewholder);
        } else
        {
            viewholder = (ShareListViewHolder)viewCalled.getTag();
            view = viewCalled;
        }
        // The label text is the item's packageName field.
        viewholder.label.setText(iteminfo.packageName);
        viewholder.icon.setImageDrawable(iteminfo.icon);
        return view;
    }

    private List items;
    private LayoutInflater inflater;
}
