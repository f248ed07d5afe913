/*
 * Holds one plugin list row's child views, its icon callback and the id of the plugin it currently
 * shows. PluginListAdapter fills it once per inflated view, and PluginIconCallback compares
 * pluginId before setting an icon.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.util.AsyncImageLoader.ImageCallback;

final class PluginListViewHolder
{

    LinearLayout headerLayout;
    LinearLayout itemLayout;
    Button actionButton;
    ImageView dividerView;
    ImageView iconView;
    ImageCallback imageCallback;
    TextView descText;
    TextView nameText;
    TextView headerTitle;
    ImageView statusIcon;
    String pluginId;
    final PluginListAdapter adapter;

    private PluginListViewHolder(PluginListAdapter pluginlistadapter)
    {
        adapter = pluginlistadapter;
    }

    /**
     * The byte argument is ignored; this package-visible constructor just delegates to the private
     * one.
     */
    PluginListViewHolder(PluginListAdapter pluginlistadapter, byte byte0)
    {
        this(pluginlistadapter);
    }
}
