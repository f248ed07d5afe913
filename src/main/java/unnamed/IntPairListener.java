/*
 * Callback that receives width and height changes, and x and y position changes, as int pairs.
 */
package unnamed;

public interface IntPairListener {

    void onSizeChanged(int width, int height);

    void onPositionChanged(int x, int y);
}
