/*
 * View and layout-param references for one grid cell. They are kept in the view's tag so
 * GridMenuAdapter can resize a recycled cell without new lookups or new params.
 */
package unnamed;

import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

// item View的holder
public final class ItemViewHolder {
    public LinearLayout itemLayout;
    public AbsListView.LayoutParams itemParams;
    public RelativeLayout contentLayout;
    public LinearLayout.LayoutParams contentParams;
    public ImageView iconView;
    public RelativeLayout.LayoutParams iconParams;
    public ImageView badgeView;
}
