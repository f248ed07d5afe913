/*
 * PagedArea that also reports the width of each column and the height of each row.
 */
package unnamed;

public interface GridArea2 extends PagedArea {
    int getColumnWidth(int column);

    int getRowHeight(int row);
}
