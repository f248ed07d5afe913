/*
 * Keeps, under this object's lock, the known plugin infos keyed by plugin id in a sorted TreeMap
 * and the loaded IPlugin instances keyed by plugin type in a SparseArray. The two tables are
 * filled and emptied independently, except by clear.
 */
package unnamed;

import android.util.SparseArray;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;

import java.util.Collection;
import java.util.TreeMap;

/**
 * 插件注册表
 */
final class PluginRegistry {
    /**
     * 插件信息表
     */
    private TreeMap pluginInfos;
    /**
     * 已经装载的插件列表，索引为插件类型
     */
    private SparseArray plugins;

    public PluginRegistry() {
        pluginInfos = new TreeMap();
        plugins = new SparseArray();
    }

    /**
     * 根据插件ID取得插件信息
     *
     * @param pluginId 插件ID
     * @return 插件信息实体，可能为空
     */
    public synchronized PluginInfo getPluginInfo(String pluginId) {
        return (PluginInfo) pluginInfos.get(pluginId);
    }

    /**
     * 取得所有插件信息列表，最好只能读取
     *
     * @return 所有存储的插件信息实体
     */
    public synchronized Collection getAllPluginInfos() {
        // Returns the map's live values view, not a copy, so later adds and removes show through
        // it, and iteration happens outside this lock.
        return pluginInfos.values();
    }

    /**
     * 根据插件类型卸载插件
     *
     * @param pluginType 要删除的插件类型
     */
    public synchronized void removePlugin(int pluginType) {
        plugins.remove(pluginType);
    }

    /**
     * 添加插件信息
     *
     * @param info 插件信息实体
     */
    public synchronized void addPluginInfo(PluginInfo info) {
        // Infos with no summary or no id are ignored; a duplicate id replaces the earlier info.
        if (info != null) {
            PluginSummary summary = info.getPluginSummary();
            if (summary != null) {
                String pluginId = summary.getId();
                if (pluginId != null) {
                    pluginInfos.put(summary.getId(), info);
                }
            }
        }
    }

    /**
     * 添加插件
     *
     * @param plugin 插件实例
     */
    public synchronized void addPlugin(IPlugin plugin) {
        if (plugin != null) {
            // One plugin per type: adding a second plugin of the same type replaces the first.
            plugins.put(plugin.getType(), plugin);
        }
    }

    /**
     * 根据类型取得插件
     *
     * @param pluginType 插件类型
     * @return 插件，可能为null
     */
    public synchronized IPlugin getPlugin(int pluginType) {
        return (IPlugin) plugins.get(pluginType);
    }

    /**
     * 清除所有已安装插件的信息
     */
    public synchronized void clear() {
        pluginInfos.clear();
        plugins.clear();
    }

    /**
     * 根据插件ID判断插件是否存在
     *
     * @param pluginId 插件ID
     * @return 是否存在
     */
    public synchronized boolean containsPluginInfo(String pluginId) {
        boolean result = true;
        // An empty table gives false before any lookup; once it has entries, pluginId must be
        // non-null because TreeMap rejects null keys. getPluginInfo re-enters the same lock.
        if (pluginInfos == null || pluginInfos.size() == 0) {
            result = false;
        } else {
            PluginInfo info = getPluginInfo(pluginId);
            if (info == null) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 删除插件信息
     */
    public synchronized void removePluginInfo(String pluginId) {
        pluginInfos.remove(pluginId);
    }
}
