/*
 * Deletes the files a plugin left on the device, given its id.
 */
package unnamed;

import android.content.Context;

import com.iflytek.util.FileUtils;

import java.io.File;

final class PluginCleaner {
    PluginStorage storage;
    Context context;

    /**
     * 创建插件清理者
     */
    public PluginCleaner(PluginStorage storage, Context context) {
        this.storage = storage;
        this.context = context;
    }

    /**
     * 删除插件生成的文件
     *
     * @param pluginId 插件ID
     */
    public final void deletePluginFiles(String pluginId) {
        // 删除生成的各种数据路径
        String path = PluginUtils.getPluginDataDir(context, pluginId);
        FileUtils.deleteFile(path);
        // 删除生成的dex文件
        path = context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath() + File.separator + pluginId + ".dex";
        FileUtils.deleteFile(path);
        // 删除引用文件
        path = PluginUtils.getPluginInstallDir() + pluginId + ".zip";
        FileUtils.deleteFile(path);
        path = PluginUtils.getPluginEnableDir(pluginId);
        PluginUtils.deleteFileSafely(path);
    }

}
