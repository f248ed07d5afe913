/*
 * Reports minimum and maximum width and height, plus left and top padding.
 */
package unnamed;

public interface SizeProvider {
    int getMinWidth();

    int getMinHeight();

    int getMaxWidth();

    int getMaxHeight();

    int getPaddingLeft();

    int getPaddingTop();
}
