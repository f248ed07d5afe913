package unnamed;

/**
 * 插件监听器注册表
 */
public interface PluginListenerRegistry {

	/**
	 * 添加监听器
	 */
	public void addListener(PluginLoadListener listener);

	/**
	 * 移除监听器
	 */
	public void removeListener(PluginLoadListener listener);

}
