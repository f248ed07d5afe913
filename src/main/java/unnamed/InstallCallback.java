/*
 * Receives the id, install type, result, url and file path when a watched install completes.
 */
package unnamed;

public interface InstallCallback {

	void onInstalled(long id, int installType, int installResult, String url, String filePath);
}
