package unnamed;

import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

/**
 * 插件事件监听者
 */
public interface PluginLoadListener {

	/**
	 * 插件被加载
	 */
	public void onPluginLoaded(IPlugin plugin);

	/**
	 * 插件被卸载
	 */
	public void onPluginUnloaded(IPlugin plugin);

	/**
	 * 插件列表改变
	 */
	public void onPluginsChanged();

}
