package unnamed;

/**
 * Callback after sharing theme
 */
public interface ResultCallback {
    /**
     * Callback triggers after successful sharing
     */
    void onFinished();

    /**
     * Trigger callback and return local storage path after sharing
     *
     * @param path Save Path
     */
    void onFinishedWithPath(String path);
}
