/*
 * Forwards a click on an app-list row's action button to the adapter's OnItemActionListener. The
 * entry passed is the one bound when this listener was created.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

final class ItemClickListener
    implements View.OnClickListener
{

    ItemClickListener(AppListAdapter applistadapter, AppListViewHolder applistviewholder, RecommendEntry recommendentry)
    {
        super();
        adapter = applistadapter;
        holder = applistviewholder;
        item = recommendentry;
    }

    @Override
    public final void onClick(View view)
    {
        // Read from the adapter at click time, so it is the listener given to the adapter's
        // constructor.
        OnItemActionListener onitemactionlistener = adapter.listener;
        Button button = holder.actionButton;
        RecommendEntry recommendentry = item;
        onitemactionlistener.onItemAction(recommendentry);
    }

    final AppListAdapter adapter;
    final AppListViewHolder holder;
    final RecommendEntry item;
}
