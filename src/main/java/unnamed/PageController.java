/*
 * Drives a PagedArea given through setArea, moving it by page index, absolute position, relative
 * offset, or one page forward or back.
 */
package unnamed;

public interface PageController {
    void setPage(int page);

    void setArea(PagedArea container);

    void scrollTo(boolean immediate, int position);

    void scrollBy(boolean immediate, int offset);

    void nextPage();

    void previousPage();
}
