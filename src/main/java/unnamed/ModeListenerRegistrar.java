/*
 * Single-method interface for registering a ModeStateListener.
 */
package unnamed;

public interface ModeListenerRegistrar {

	void addModeListener(ModeStateListener listener);
}
