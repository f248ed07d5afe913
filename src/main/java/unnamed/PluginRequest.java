/*
 * Carries one plugin action's inputs as Message.obj between PluginManager2, PluginWorkTask and
 * PluginMessageHandler; each action reads only the fields it needs.
 */
package unnamed;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;

final class PluginRequest {
    final PluginManager2 owner;
    String pluginId;
    String pluginPath;
    boolean reload;
    /**
     * 是否静默安装
     */
    boolean silent;
    PluginInfo info;

    PluginInstallCallback callback;

    /**
     * 创建插件请求
     */
    PluginRequest(PluginManager2 manager) {
        owner = manager;
    }

}
