/*
 * Carries a plugin map and its callback as Message.obj; PluginMessageHandler's case 8 hands
 * pluginMap to callback.onMapLoaded.
 */
package unnamed;

import java.util.TreeMap;

final class PluginMapMessage {
    final PluginManager2 owner;
    /**
     * 插件映射表
     */
    TreeMap pluginMap;
    /**
     * 回调接口
     */
    PluginMapCallback callback;

    /**
     * 创建插件映射消息
     */
    PluginMapMessage(PluginManager2 manager) {
        owner = manager;
    }

}
