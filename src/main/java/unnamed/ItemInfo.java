/*
 * Holds an item's name, index and enabled flag. name has only a getter here, and enabled starts
 * false and index 0 until they are set.
 */
package unnamed;

// 基础项信息类
public class ItemInfo {
    public final String getName() {
        return name;
    }

    public final void setIndex(int i) {
        index = i;
    }

    public final void setEnabled(boolean flag) {
        enabled = flag;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getIndex() {
        return index;
    }
    protected int index;
    protected boolean enabled;
    protected String name;
}
