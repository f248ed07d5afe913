/*
 * Declares one boolean query telling whether tracking is enabled.
 */
package unnamed;

public interface TrackingState {

    public abstract boolean isTrackingEnabled();
}
