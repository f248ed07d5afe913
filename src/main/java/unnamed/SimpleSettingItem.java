/*
 * Title-only setting row. It sets no summary view, so only the title constructor and the methods
 * that touch the title or row apply to it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class SimpleSettingItem extends SettingItem {
    public SimpleSettingItem(Context context, int i) {
        super(context, i);
    }

    @Override // unnamed.SettingItem
    protected final View inflateView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(LayoutIds.simpleSettingItem, (ViewGroup) null);
        this.titleView = (TextView) inflate.findViewById(ViewIds.simpleItemTitle);
        // The row is not clickable on its own, though a later setOnClickListener makes it
        // clickable again.
        inflate.setClickable(false);
        return inflate;
    }
}
