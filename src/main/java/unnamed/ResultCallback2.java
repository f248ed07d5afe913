/*
 * Receives the request code and outcome when a worker task finishes a request.
 */
package unnamed;

public interface ResultCallback2 {
	void onResult(int what, InstallResult result);
}
