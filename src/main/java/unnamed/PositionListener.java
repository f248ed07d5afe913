/*
 * Receives a selected position. When canSelect returns true, GridMenuAdapter does not attach its
 * touch listener.
 */
package unnamed;

// 位置监听器接口
public interface PositionListener {
    void onPositionSelected(int index);
    boolean canSelect();
}
