/*
 * Setting row with a title, a summary and an icon; setIconResource shows or hides the icon based
 * on a drawable resource id.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class IconSettingItem extends SettingItem {
    /**
     * This constructor sets only the title, so the summary keeps whatever visibility the layout
     * gives it.
     */
    public IconSettingItem(Context context, int i) {
        super(context, i);
    }

    public IconSettingItem(Context context, int i, int i2) {
        super(context, i, i2);
    }

    @Override // unnamed.SettingItem
    protected final View inflateView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater.inflate(LayoutIds.iconSettingItem, (ViewGroup) null);
        this.titleView = (TextView) inflate.findViewById(ViewIds.iconItemTitle);
        this.summaryView = (TextView) inflate.findViewById(ViewIds.iconItemSummary);
        return inflate;
    }

    /**
     * Visibility 0 is VISIBLE and 8 is GONE, so a resource that yields no drawable removes the
     * icon's space from the row instead of leaving a blank gap. The icon view is looked up in the
     * inflated row on each call.
     */
    public final void setIconResource(int i) {
        Drawable drawable = this.context.getResources().getDrawable(i);
        ImageView imageView = (ImageView) getView().findViewById(ViewIds.iconItemIcon);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(0);
            return;
        }
        imageView.setVisibility(8);
    }
}
