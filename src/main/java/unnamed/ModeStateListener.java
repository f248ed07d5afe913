/*
 * Callback that receives a mode state and a flag saying whether it changed.
 */
package unnamed;

public interface ModeStateListener {
	void onStateChanged(ModeState state, boolean isStateChanged);
}
