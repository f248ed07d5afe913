/*
 * Turns a list of plugin summaries into rows that are either section headers or plugin entries.
 * getView reuses each row's view holder and binds the name, description, default icon and a click
 * listener. It then starts an asynchronous icon load whose callback checks the holder's plugin id.
 * The installed flag and the plugin's state bits decide whether the action button or the status
 * icon shows. Whether the neighbouring items are headers decides the row background. context and
 * service are package-visible so PluginIconCallback can load bitmaps through them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.business.operation.entity.BasePluginSummary;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.util.AsyncImageLoader;

import java.util.List;

public class PluginListAdapter extends BaseAdapter
{

    /**
     * Elements are cast to BasePluginSummary; setItems must be called before the list view asks
     * for the count, or getCount dereferences null.
     */
    private List items;
    private LayoutInflater inflater;
    Context context;
    PluginServiceBinder service;
    private AsyncImageLoader imageLoader;
    OnPluginClickListener itemClickListener;
    /**
     * Selects which state bit reveals a row control: bit 0x1 shows the action button when true,
     * bit 0x2000 shows the status icon when false.
     */
    private boolean showInstalled;
    protected static final String tag;

    public PluginListAdapter(Context context1)
    {
        inflater = LayoutInflater.from(context1);
        context = context1;
        imageLoader = new AsyncImageLoader();
        imageLoader.setHighDefinition(true);
    }

    public final void setItemClickListener(OnPluginClickListener onpluginclicklistener)
    {
        itemClickListener = onpluginclicklistener;
    }

    public final void setItems(List list)
    {
        items = list;
    }

    public final void setService(PluginServiceBinder pluginservicebinder)
    {
        service = pluginservicebinder;
    }

    public final void setShowInstalled(boolean flag)
    {
        showInstalled = flag;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position doubles as the id, so ids follow positions and change if the list is
        // reordered.
        return (long)i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        BasePluginSummary summary = (BasePluginSummary)items.get(i);
        PluginListViewHolder holder;
        // A new row inflates the layout and looks up each child once into a holder kept as the
        // view's tag. A recycled row reuses that holder, including its icon callback.
        if(view == null)
        {
            view = inflater.inflate(LayoutIds.plugin_list_item, null);
            holder = new PluginListViewHolder(this, (byte)0);
            holder.headerLayout = (LinearLayout)view.findViewById(ViewIds.plugin_header_layout);
            holder.itemLayout = (LinearLayout)view.findViewById(ViewIds.plugin_item_layout);
            holder.headerTitle = (TextView)view.findViewById(ViewIds.plugin_header_title);
            holder.nameText = (TextView)view.findViewById(ViewIds.plugin_name);
            holder.descText = (TextView)view.findViewById(ViewIds.plugin_desc);
            holder.iconView = (ImageView)view.findViewById(ViewIds.plugin_icon);
            holder.actionButton = (Button)view.findViewById(ViewIds.plugin_action_button);
            holder.statusIcon = (ImageView)view.findViewById(ViewIds.plugin_status_icon);
            holder.dividerView = (ImageView)view.findViewById(ViewIds.plugin_divider);
            holder.imageCallback = new PluginIconCallback(this, holder);
            view.setTag(holder);
        } else
        {
            holder = (PluginListViewHolder)view.getTag();
        }
        // The listener is replaced on every bind because a recycled view may have belonged to a
        // different plugin.
        holder.actionButton.setOnClickListener(new PluginItemClickListener(this, summary));
        int l = items.size();
        if(summary != null)
        {
            int i1 = summary.getShowType();
            holder.pluginId = summary.getId();
            // Show type 0 is a plugin entry; any other show type is drawn as a section header
            // titled with the summary's name.
            if(i1 == 0)
            {
                holder.headerLayout.setVisibility(8);
                holder.itemLayout.setVisibility(0);
                String s = summary.getName();
                String s1 = summary.getDesc();
                if(s != null)
                    holder.nameText.setText(s);
                if(s1 != null)
                    holder.descText.setText(s1);
                // Resetting to the default icon before loading keeps a recycled row from showing
                // the previous plugin's picture while the new one loads.
                holder.iconView.setBackgroundColor(Color.TRANSPARENT);
                holder.iconView.setImageResource(DrawableIds.plugin_default_icon);
                int j1 = summary.getPluginState();
                // Example: showInstalled true with state 0x2001 shows the button; showInstalled
                // false with state 0x2000 shows the status icon; showInstalled true with state
                // 0x2000 hides both.
                if(showInstalled && (j1 & 1) == 1)
                {
                    holder.actionButton.setVisibility(0);
                    holder.statusIcon.setVisibility(8);
                } else
                if(!showInstalled && (j1 & 0x2000) == 8192)
                {
                    holder.actionButton.setVisibility(8);
                    holder.statusIcon.setVisibility(0);
                } else
                {
                    holder.actionButton.setVisibility(8);
                    holder.statusIcon.setVisibility(8);
                }
                // Bit 0x1 plugins load their icon by id alone. Otherwise the summary is cast to
                // NetPluginSummary for its icon link. That load starts when the link exists, or
                // when the type is 2 even with a null link.
                if((j1 & 1) == 1)
                {
                    imageLoader.loadDrawable(summary.getId(), holder.imageCallback);
                } else
                {
                    String s2 = ((NetPluginSummary)summary).getIconLinkurl();
                    if(s2 != null || summary.getType() == 2)
                        imageLoader.loadDrawable(summary.getId(), s2, holder.imageCallback);
                }
                // background depends on whether the neighbours are section headers
                int k1 = i - 1;
                int l1 = i + 1;
                // With items [header, A, B, header, C], A gets the top background, B the bottom
                // one and C the single one. An entry at position 0 has no header before it, so it
                // gets the middle or bottom background. The divider shows only for top and middle,
                // where another entry follows.
                if(k1 >= 0 && ((BasePluginSummary)items.get(k1)).getShowType() == 1)
                {
                    if(l1 < l && ((BasePluginSummary)items.get(l1)).getShowType() == 1 || l1 >= l)
                    {
                        view.setBackgroundResource(DrawableIds.list_item_bg_single);
                        holder.dividerView.setVisibility(8);
                    } else
                    {
                        view.setBackgroundResource(DrawableIds.list_item_bg_top);
                        holder.dividerView.setVisibility(0);
                    }
                } else
                if(l1 < l && ((BasePluginSummary)items.get(l1)).getShowType() == 1 || l1 >= l)
                {
                    view.setBackgroundResource(DrawableIds.list_item_bg_bottom);
                    holder.dividerView.setVisibility(8);
                } else
                {
                    view.setBackgroundResource(DrawableIds.list_item_bg_middle);
                    holder.dividerView.setVisibility(0);
                }
            } else
            {
                // Clearing the background removes any entry background left on a recycled view.
                view.setBackgroundDrawable(null);
                holder.headerLayout.setVisibility(0);
                holder.itemLayout.setVisibility(8);
                String s4 = summary.getName();
                if(s4 != null)
                    holder.headerTitle.setText(s4);
            }
        }
        return view;
    }

    static 
    {
        // The simple class name serves as the log tag, which PluginIconCallback also uses.
        tag = PluginListAdapter.class.getSimpleName();
    }
}
