/*
 * Receives the url and saved file path when a watched download finishes.
 */
package unnamed;

public interface FinishCallback {

	public abstract void onFinished(String url, String filePath);
}
