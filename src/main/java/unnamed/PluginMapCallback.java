/*
 * Receives the plugin map that PluginMessageHandler delivers for message 8.
 */
package unnamed;

import java.util.TreeMap;

public interface PluginMapCallback {

    public void onMapLoaded(TreeMap map);
}
