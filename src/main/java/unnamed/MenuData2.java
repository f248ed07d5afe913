package unnamed;

import com.iflytek.inputmethod.newui.entity.data.MenuData;

import java.util.ArrayList;

/**
 * 菜单配置信息
 * 
 * 
 */
public final class MenuData2 implements MenuTypeProvider, Cloneable {

    /**
     * 菜单子项列表
     */
    ArrayList items = new ArrayList();

    /**
     * 菜单标题
     */
    private String title;

    /**
     * 菜单类型
     */
    protected MenuData.MenuType type = MenuData.MenuType.LAYOUT;

    /**
     * 优先级
     */
    private int priority;

    /**
     * 获取菜单项列表
     * 
     * @return 菜单项列表
     */
    public ArrayList getItems() {
        return items;
    }

    /**
     * 设置优先级
     * 
     * @param priority 优先级
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * 添加菜单项
     * 
     * @param item
     */
    public void addItem(MenuItem item) {
        // Items are stored without checks, so null or duplicate items are kept as given.
        items.add(item);
    }

    /**
     * 设置菜单标题
     * 
     * @param title 菜单标题
     */
    @Override
    public void setLabel(String title) {
        this.title = title;
    }

    /**
     * 菜单类型
     * 
     * @param typeId 菜单类型 0表示Grid 1表示List 2表示Web 3表示Text 4表示键盘 5表示Layout
     */
    public void setType(int typeId) {
        if (typeId == 0) {// Grid模式
            this.type = MenuData.MenuType.GRID;
        } else if (typeId == 1) {// List模式
            this.type = MenuData.MenuType.LIST;
        } else if (typeId == 2) {// Web模式
            this.type = MenuData.MenuType.WEB;
        } else if (typeId == 3) {// Text模式
            this.type = MenuData.MenuType.TEXT;
        } else if (typeId == 4) {// 键盘模式
            this.type = MenuData.MenuType.KEYBOARD;
        } else if (typeId == 5) {// Layout模式
            this.type = MenuData.MenuType.LAYOUT;
        } else {// 默认使用Text模式
            this.type = MenuData.MenuType.TEXT;
        }
    }

    /**
     * 返回菜单类型
     */
    @Override
    public MenuData.MenuType getMenuType() {
        return this.type;
    }
}
