/*
 * Keeps an item's scale, name, width and height, of which only width can be read here.
 */
package unnamed;

public class ItemMetrics {
    protected float scale;
    protected String name;
    protected int width;
    protected int height;

    public int getWidth() {
        return width;
    }

    public final void setScale(float f) {
        scale = f;
    }

    public final void setName(String s) {
        name = s;
    }
}
