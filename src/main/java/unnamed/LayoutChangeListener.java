/*
 * ManagedView that is told of layout changes, with a changed flag and top and bottom values.
 */
package unnamed;

// 布局变化监听器接口
public interface LayoutChangeListener extends ManagedView {
    void onLayoutChanged(boolean changed, int top, int bottom);
}
