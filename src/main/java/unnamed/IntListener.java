/*
 * Callback for a single int value; InputLayoutManager uses it to set the panel alpha.
 */
package unnamed;

public interface IntListener {
	void onKeyCode(int focus);
}
