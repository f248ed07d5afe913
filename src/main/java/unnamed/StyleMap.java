/*
 * Styled item that keeps a SparseArray of StyleData keyed by keyboard state, looked up through
 * StyleDataFinder. Showing or hiding the item forwards the flag to the superclass and then calls
 * loadAndScale on every stored style. Copies get their own SparseArray but share the StyleData
 * objects with the original. The constructor starts the item hidden, and an enabled flag defaults
 * to true. markDirty sets the dirty flag that marks the item for recomputation.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.newui.entity.data.StyleData;

/**
 * 样式表，按状态保存样式
 * 
 * 
 */
public final class StyleMap extends StyledItem {

    /**
     * 缓存的样式表
     */
    private SparseArray styles2;

    /**
     * 此项是否生效
     */
    private boolean enabled = true;

    /**
     * 是否需要被重新计算
     */
    boolean dirty;

    /**
     * 默认不可见
     */
    public StyleMap() {
        visible = false;
    }

    /**
     * @param styles2 按状态索引的样式表
     */
    public void setStyles2(SparseArray styles2) {
        this.styles2 = styles2;
    }

    /**
     * 可不可见
     * 
     * @param visible 是否显示
     */
    @Override
    public void setStylesVisible(boolean visible) {
        // The superclass runs first, then every stored style is loaded or scaled for the new
        // visibility. Null entries are skipped.
        super.setStylesVisible(visible);
        if (styles2 != null) {
            for (int i = 0; i < styles2.size(); ++i) {
                StyleData s2 = (StyleData) styles2.valueAt(i);
                if (s2 != null) {
                    s2.loadAndScale(visible);
                }
            }
        }
    }

    /**
     * @param state 键盘当前状态
     * @return 运行时状态的样式，可能为空
     */
    public StyleData getStyle2(int state) {
        // Returns null when no table has been set. Otherwise the state is resolved by
        // StyleDataFinder, which may also return null.
        return styles2 != null ? StyleDataFinder.findStyleData(styles2, state) : null;
    }

    /**
     * @param enabled 是否使用此项
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return 是否启用此项
     */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public StyledItem copy() {
        return copyStyles();
    }

    /**
     * @return 深度拷贝
     */
    public StyleMap copyStyles() {
        // The superclass copy must be a StyleMap for this cast to succeed.
        StyleMap copy = (StyleMap) super.copy();
        if (copy != null) {
            if (this.styles2 != null) {
                copy.styles2 = new SparseArray();
                for (int i = 0; i < this.styles2.size(); ++i) {
                    StyleData data = (StyleData) this.styles2.valueAt(i);
                    int key = this.styles2.keyAt(i);
                    // The key and value are put as-is, so both maps point to the same StyleData
                    // instances.
                    copy.styles2.put(key, data);
                }
            }
        }
        return copy;
    }

    /**
     * 标记为需要重新解析
     */
    public void markDirty() {
        dirty = true;
    }

    @Override
    public Object clone() {
        return copyStyles();
    }
}
