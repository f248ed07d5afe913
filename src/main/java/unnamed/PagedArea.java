/*
 * ContainerArea split into pages, with per-index page offsets, page size per orientation, first
 * and last page checks, and paging and looping switches that each return a boolean.
 */
package unnamed;

public interface PagedArea extends ContainerArea {
    int getPageOffset(int index, int offset);

    boolean setPaging(boolean pagingMode);

    boolean setLooping(boolean looping);

    int getPageWidth(int orientation);

    int getPageHeight(int orientation);

    boolean isFirstPage();

    boolean isLastPage();
}
