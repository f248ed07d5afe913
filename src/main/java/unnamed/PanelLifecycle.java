package unnamed;

/**
 * Told by the input layout container when it is shown in its window (true) or hidden (false).
 */
public interface PanelLifecycle {
    /**
     * Called on both changes, so one method handles showing and hiding.
     */
    void onVisibilityChanged(boolean visible);
}
