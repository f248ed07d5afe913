package unnamed;

import com.iflytek.cache.entity.PluginData;
import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;

/**
 * 插件存储者
 */
public interface PluginStorage {

	/**
	 * 根据ID加载插件数据实例
	 */
	public PluginData getPluginData(String pluginId);

	/**
	 * 设置插件标识
	 */
	public void setPluginFlag(String pluginId, int flag);

	/**
	 * 保存插件信息
	 * 
	 * @return 是否成功
	 */
	public boolean savePluginInfo(PluginInfo pluginInfo);

	/**
	 * 检查是否存在某个ID
	 */
	public boolean hasPluginInfo(String pluginId);

	/**
	 * 根据ID加载插件信息
	 */
	public PluginInfo getPluginInfo2(String pluginId);

}
