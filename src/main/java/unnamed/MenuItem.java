/*
 * Menu entry holding a list of sub-items, a mode collection built from a ModeState array, and a
 * label override. Its type stays LAYOUT, since nothing here changes it. The interface's setLabel
 * ignores its argument, so setLabel2 is the only way to store a label.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.MenuData;

import java.util.ArrayList;

/**
 * 菜单子项
 * 
 * 
 */
public final class MenuItem implements MenuTypeProvider, Cloneable {

    /**
     * 子项的子项列表
     */
    ArrayList items = new ArrayList();

    /**
     * 模式集合
     */
    ModeStateCollection inputMode;

    /**
     * 样式类型
     */
    protected MenuData.MenuType type = MenuData.MenuType.LAYOUT;

    /**
     * 标签重写
     */
    private String label;

    /**
     * 获取子项列表
     * 
     * @return 子项列表
     */
    public ArrayList getItems() {
        return items;
    }

    /**
     * 设置标题，此处不使用
     * 
     * @param label 标题
     */
    @Override
    public void setLabel(String label) {
    }

    /**
     * @param items 设置子项列表
     */
    public void setItems(ArrayList items) {
        // Replaces the list reference, so later getItems calls return the caller's list, null
        // included.
        this.items = items;
    }

    /**
     * @param keys 设置模式
     */
    public void setKeys(ModeState keys[]) {
        // Wraps the given array in a new ModeStateGroup and replaces any earlier mode collection.
        inputMode = new ModeStateGroup(keys);
    }

    /**
     * @return 获取模式
     */
    public ModeStateCollection getInputMode() {
        return inputMode;
    }

    /**
     * 设置标题
     * 
     * @param label 标题
     */
    public void setLabel2(String label) {
        // The only setter that writes the label field. No getter for it is declared here.
        this.label = label;
    }

    @Override
    public MenuData.MenuType getMenuType() {
        return this.type;
    }
}
