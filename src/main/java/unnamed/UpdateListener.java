package unnamed;

/**
 * Told by MenuManager when an update item has arrived for the menu.
 */
public interface UpdateListener {
    void onUpdateAvailable();
}
