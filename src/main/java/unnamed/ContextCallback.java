package unnamed;

/**
 * Told by the expression list when its last row comes into view, so more items can be loaded.
 */
public interface ContextCallback {
    public void loadMore();
}
