/*
 * ListView adapter that shows each item, a Map, as an icon and a label, using the two map keys
 * passed in. Rows reuse convertView and keep their views in a KeyValueViewHolder set as the row's
 * tag. Whichever of the two keys holds a Drawable gives the icon, and the other gives the label
 * text.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public final class KeyValueAdapter extends BaseAdapter
{

    /**
     * strings must hold at least two keys; list must hold Maps and is kept by reference, not
     * copied.
     */
    public KeyValueAdapter(Context context, List list, String strings[])
    {
        items = list;
        inflater = LayoutInflater.from(context);
        keys = strings;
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
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        KeyValueViewHolder holder;
        Map map;
        View reuseView;
        // A new row is inflated and its views found once; recycled rows take the holder from their
        // tag.
        if (convertView == null)
        {
            LinearLayout convertLayout = (LinearLayout)inflater.inflate(LayoutIds.icon_label_item, null);
            holder = new KeyValueViewHolder(this);
            holder.icon = (ImageView)convertLayout.findViewById(ViewIds.icon_label_icon);
            holder.label = (TextView)convertLayout.findViewById(ViewIds.icon_label_text);
            reuseView=convertLayout;
            convertLayout.setTag(holder);
        }
        else
        {
            holder = (KeyValueViewHolder)convertView.getTag();
            reuseView = convertView;
        }
        map = (Map)items.get(position);
        // If keys[0] maps to a Drawable, keys[1] is the label; otherwise the roles swap. With keys
        // {"name","icon"}, map.get("icon") becomes the icon and map.get("name") the label. A value
        // of the wrong type in the chosen slot makes the cast throw.
        if(map.get(keys[0]) instanceof Drawable)
        {
            holder.icon.setImageDrawable((Drawable)map.get(keys[0]));
            holder.label.setText((String)map.get(keys[1]));
        }
        else
        {
            holder.icon.setImageDrawable((Drawable)map.get(keys[1]));
            holder.label.setText((String)map.get(keys[0]));
            
        }
        
        return reuseView;
    }

    private List items;
    private LayoutInflater inflater;
    private String keys[];
}
