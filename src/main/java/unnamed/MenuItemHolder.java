/*
 * References to the views of one list menu row (layout, title, icon, expand layout and arrow) plus
 * the adapter that owns the row. The byte constructor only forwards to the private one.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

// 菜单项Holder
final class MenuItemHolder {

    private MenuItemHolder(ListMenuAdapter adapter) {
        owner = adapter;
    }

    MenuItemHolder(ListMenuAdapter adapter, byte b) {
        this(adapter);
    }

    LinearLayout layout;    // 主布局
    TextView title;         // 文字标签
    ImageView icon;
    LinearLayout expandLayout;
    ImageView arrow;
    final ListMenuAdapter owner;
}
