/*
 * Icon state for a menu item: visibility and enabled flags, arrays of labels, hints and Drawable
 * icons, a level, a name and a flagged mark. copyState and clone produce a field-by-field copy
 * with a fresh labels array. The hints and icons arrays stay shared between the original and the
 * copy, so changing an element of either array shows in both. No setter for icons is declared
 * here, so that array is filled only by code in the same package.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 菜单项图标信息
 * 
 * 
 */
public final class SkinIconInfo implements Cloneable {
    /**
     * 是否可见
     */
    private boolean visible;

    /**
     * 是否可用
     */
    private boolean enabled;

    /**
     * 标签数组
     */
    String[] labels;

    /**
     * 提示字符串
     */
    String[] hints;

    /**
     * Icon列表
     */
    Drawable[] icons;

    /**
     * 级别
     */
    private int level;

    /**
     * 名字
     */
    private String name;

    /**
     * 是否标记
     */
    private boolean flagged;

    /**
     * 设置标签
     * 
     * @param labels 标签
     */
    public void setLabels(final String[] labels) {
        this.labels = labels;
    }

    /**
     * 设置提示信息
     * 
     * @param hints 提示信息
     */
    public void setHints(final String[] hints) {
        this.hints = hints;
    }

    /**
     * 设置可用状态
     * 
     * @param enabled 可用状态
     */
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置可见状态
     * 
     * @param visible 可见状态
     */
    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    /**
     * 获取可见状态
     * 
     * @return 可见状态
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * 获取标签
     * 
     * @return 标签
     */
    public String[] getLabels() {
        return labels;
    }

    public String[] getHints() {
        return hints;
    }

    /**
     * @return Icon列表
     */
    public Drawable[] getIcons() {
        return icons;
    }

    /**
     * @return 级别
     */
    public int getLevel() {
        return level;
    }

    /**
     * @return 名字
     */
    public String getName() {
        return name;
    }

    /**
     * @param flagged 是否标记
     */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * @param level 设置级别
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @param name 设置名字
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return 拷贝，标签数组另行复制
     */
    public SkinIconInfo copyState() {
        // super.clone copies every field, including the array references. Only labels is then
        // given its own array.
        SkinIconInfo ki = null;
        try {
            ki = (SkinIconInfo) super.clone();
            if (ki != null && labels != null) {
                // A zero-length labels array yields a new zero-length array. A null labels array
                // stays null in the copy.
                int len = labels.length;
                ki.labels = new String[len];
                if (len > 0) {
                    for (int i = 0; i < len; ++i) {
                        ki.labels[i] = labels[i];
                    }
                }
            }
        } catch (CloneNotSupportedException ex) {
            // Returns null, so callers of clone must handle a null result.
            return null;
        }
        return ki;
    }

    @Override
    public Object clone() {
        return copyState();
    }
}
