/*
 * Mutable record of a touch: pressed and moved flags and its starting x and y.
 */
package unnamed;

public final class TouchState {
    public boolean pressed;
    public boolean moved;
    public int startX;
    public int startY;
}
