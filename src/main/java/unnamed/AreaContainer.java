/*
 * Container node in the layout tree that owns a list of LayoutItem children and lays them out in
 * batches. In each batch, the first pending child is grouped with every later child whose renderer
 * equals its own, and each group goes to layoutChildren in one call. collectChildren filters the
 * children by input mode, and copyItem builds a deep copy by copying every child. The container
 * itself reports no renderer, can stretch, never floats, ignores setShown, and uses VERTICAL as
 * its layout unless setLayout changes it.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.AreaData;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 区域容器
 * 
 */
public final class AreaContainer extends LayoutItem {

    /**
     * 子项
     */
    public ArrayList children;

    /**
     * 布局样式
     */
    private AreaData.LayoutType layout = AreaData.LayoutType.VERTICAL;

    /**
     * 计算布局子项大小与位置
     * 
     * @param landscape 是否处于横屏
     * @param inputMode 键状态
     * @param width 已知需要的宽度
     * @param height 已知需要的高度
     * @return 是否成功计算子项与自身布局
     */
    @Override
    protected boolean layoutWithChildren(
        final boolean landscape,
        final ModeState inputMode,
        final float width,
        final float height) {
        // Stays false when there are no children, so an empty or unset list reports that nothing
        // was laid out.
        boolean created = false;
        if (this.children != null && this.children.size() != 0) {
            // Works on a copy so that removing grouped items never alters the children list
            // itself.
            ArrayList dirtyContainers = new ArrayList(children);

            ArrayList toDoContainers = new ArrayList();
            // Each round removes at least the item at index 0, so the loop ends. For example,
            // children A(r1), B(null), C(r1) give the rounds [A, C] and then [B].
            while (dirtyContainers.size() > 0) {
                LayoutItem container = (LayoutItem) dirtyContainers.get(0);
                toDoContainers.add(container);

                // 找到可用的该容器的所有兄弟
                ModeStateCollection item = container.getRenderer();
                // A child whose renderer is null never gathers siblings and is laid out on its
                // own.
                if (item != null) {
                    for (int i = 1; i < dirtyContainers.size(); ++i) {
                        LayoutItem area = (LayoutItem) dirtyContainers.get(i);
                        ModeStateCollection subSet = area.getRenderer();
                        // Groups are formed by equals on the renderer collections, not by
                        // identity.
                        if (item.equals(subSet)) {
                            toDoContainers.add(area);
                        }
                    }
                }

                // 将本轮要布局的去除
                for (Iterator it = toDoContainers.iterator(); it.hasNext();) {
                    LayoutItem each = (LayoutItem) it.next();
                    dirtyContainers.remove(each);
                }

                // 开始布局
                layoutChildren(landscape, inputMode, toDoContainers, height, width);

                // The batch list is reused, so it must be emptied before the next round collects a
                // new group.
                toDoContainers.clear();
            }
            created = true;
        }

        return created;
    }

    /**
     * @return 子项列表
     */
    public ArrayList getOffsetX() {
        // Returns the live children list, which may be null, rather than a copy.
        return children;
    }

    @Override
    public ArrayList collectChildren(final ModeState inputMode) {
        ArrayList list = null;
        // A null children list yields null, not an empty list. Callers must check for null.
        if (this.children != null) {
            list = new ArrayList();
            for (Iterator it = children.iterator(); it.hasNext();) {
                LayoutItem child = (LayoutItem) it.next();
                // Children without a renderer are shown in every mode. The others are kept only
                // when their renderer contains the given mode.
                if (child.getRenderer() == null || child.getRenderer().contains(inputMode)) {
                    list.add(child);
                }
            }
        }
        return list;
    }

    /**
     * @param layout 布局样式
     */
    public void setLayout(AreaData.LayoutType layout) {
        this.layout = layout;
    }

    /**
     * 添加子项
     * 
     * @param child 子项
     */
    public void addChild(LayoutItem child) {
        // Null children are dropped, and the list is created on the first add.
        if (child != null) {
            if (this.children == null) {
                this.children = new ArrayList();
            }

            this.children.add(child);
        }
    }

    @Override
    public AreaContainer copyItem() {
        // The children list is replaced only when the source has one. Each child is copied through
        // copyItem, so nested containers are copied recursively.
        AreaContainer copy = (AreaContainer) super.copyItem();

        if (copy != null) {
            if (this.children != null) {
                ArrayList childrenCopy = new ArrayList();
                for (Iterator it = children.iterator(); it.hasNext();) {
                    LayoutItem each = (LayoutItem) it.next();
                    childrenCopy.add(each.copyItem());
                }
                copy.children = childrenCopy;
            }
        }

        return copy;
    }

    @Override
    protected boolean canStretch() {
        return true;
    }

    @Override
    public Object clone() {
        return copyItem();
    }

    /**
     * Shown state has no effect on this container.
     */
    @Override
    protected void setShown(boolean shown) {
    }

    @Override
    public AreaData.LayoutType getLayoutType() {
        return layout;
    }

    @Override
    public ModeStateCollection getRenderer() {
        // Always null, so a container placed among siblings is laid out in a batch of its own by a
        // parent container.
        return null;
    }

    @Override
    protected boolean isFloating() {
        return false;
    }
}
