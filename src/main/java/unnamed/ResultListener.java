/*
 * Single-method callback that receives a PluginListenerRegistry value.
 */
package unnamed;

public interface ResultListener {
    void onResult(PluginListenerRegistry operation);
}
