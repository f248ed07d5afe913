package unnamed;

/**
 * Told by a PagerAdapter when its data has changed.
 */
public interface DataObserver {
    /**
     * No details of the change are passed with the call.
     */
    public void onUpdate();
}
