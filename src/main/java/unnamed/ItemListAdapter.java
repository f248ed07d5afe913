/*
 * List adapter over a list of SettingItem objects, where each row's view is the item's own
 * prebuilt view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class ItemListAdapter extends BaseAdapter {
    private ArrayList items;

    public ItemListAdapter(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // A null list behaves as empty: count 0, null items and views, and id -1.
        if (this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        if (this.items != null) {
            return (SettingItem) this.items.get(i);
        }
        return null;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        if (this.items != null) {
            // The position doubles as the id, so ids only stay stable while the list order does
            // not change.
            return i;
        }
        return -1;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (this.items != null) {
            // The recycled view argument is ignored. Each item keeps one view for its lifetime, so
            // rows are never rebound to other items.
            return ((SettingItem) this.items.get(i)).getView();
        }
        return null;
    }
}
