package unnamed;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

import java.util.Collection;

/**
 * 插件管理者
 */
public interface PluginManager {

    /**
     * 安装插件
     *
     * @param info     PluginInfo 插件信息
     * @param callback 安装完成后异步接口回调
     */
    public void installPlugin(PluginInfo info, PluginInstallCallback callback);

    /**
     * 安装插件文件
     *
     * @param filePath 插件文件所在路径
     * @param callback 安装完成后异步接口回调
     */
    public void installPluginFile(String filePath, PluginInstallCallback callback);

    /**
     * Callback comes first here, unlike the other install methods.
     */
    public void uninstallPlugin(PluginInstallCallback callback, String pluginId);

    /**
     * 启用插件
     *
     * @param pluginId 插件ID
     */
    public void enablePlugin(String pluginId);

    /**
     * 禁用插件
     *
     * @param pluginId 插件ID
     */
    public void disablePlugin(String pluginId);

    /**
     * Disables an installed plugin in the background (it is taken out of use, its files stay); the
     * result arrives through the callback.
     */
    public void updatePlugin(PluginInfo info, PluginInstallCallback callback);

    public void reinstallPlugin(PluginInfo info, PluginInstallCallback callback);

    /**
     * 根据插件ID判断该插件是否安装
     *
     * @param pluginId 要判断的插件ID
     * @return true，插件已安装；false，未安装
     */
    public boolean isPluginInstalled(String pluginId);

    /**
     * 根据插件类型来取得插件实例
     *
     * @param pluginType 插件类型
     * @return 插件实例，可能为空
     */
    public IPlugin getPlugin(int pluginType);

    /**
     * 取得所有插件的实例
     *
     * @return 插件实例的Collection
     */
    public Collection getAllPlugins();

    /**
     * The map is delivered asynchronously through the callback.
     */
    public void requestPluginMap(PluginMapCallback callback);

    /**
     * 根据插件ID取得插件信息
     *
     * @param pluginId 插件ID
     * @return 插件信息，可能为空
     */
    public PluginInfo getPluginInfo(String pluginId);

}
