/*
 * Receives an action code, plugin path, plugin id and result code.
 */
package unnamed;

public interface PluginInstallCallback {

	public void onInstallStatus(int action, String pluginPath,
			String pluginId, int result);
}
