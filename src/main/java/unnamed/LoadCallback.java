package unnamed;

/**
 * A list that can load its content again from the start.
 */
public interface LoadCallback {
    /**
     * Starts again from the start, not from where loading stopped.
     */
    public void refresh();
}
