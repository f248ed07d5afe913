/*
 * Callback that receives the ListMenuData$SubItem that was clicked.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData$SubItem;

// 列表菜单子项点击监听器
public interface SubItemClickListener2 {
    public abstract void onSubItemClick(ListMenuData$SubItem subitem);
}
