/*
 * Forwards a click on a list menu row's expand area to the adapter's current sub-item listener,
 * passing that row's item; when no listener is set, the click is ignored.
 */
package unnamed;

import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;

final class SubItemClickListener implements View.OnClickListener {
    final ListMenuAdapter adapter;
    final ListMenuData$SubItem item;

    SubItemClickListener(ListMenuAdapter adapter, ListMenuData$SubItem subItem) {
        this.adapter = adapter;
        this.item = subItem;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onSubItemClick(item);
        }
    }
}
