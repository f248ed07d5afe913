/*
 * Click handler for one row's action button that passes that row's plugin summary to the adapter's
 * plugin click listener. It does nothing while no listener is set. The listener is read at click
 * time, so one set later still takes effect.
 */
package unnamed;

import android.view.View;

import com.iflytek.business.operation.entity.BasePluginSummary;

final class PluginItemClickListener
    implements android.view.View.OnClickListener
{

    final BasePluginSummary summary;
    final PluginListAdapter adapter;

    PluginItemClickListener(PluginListAdapter pluginlistadapter, BasePluginSummary baseplugin)
    {
        adapter = pluginlistadapter;
        summary = baseplugin;
    }

    @Override
    public final void onClick(View view)
    {
        if(adapter.itemClickListener != null)
            adapter.itemClickListener.onPluginClick(summary);
    }
}
