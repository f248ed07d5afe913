/*
 * Receives the selected ListMenuData type, plus a separate closed notification.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.ListMenuData;

// 菜单类型监听
public interface MenuTypeListener {
    void onTypeSelected(ListMenuData.ListMenuDataType type);
    void onClosed();
}
