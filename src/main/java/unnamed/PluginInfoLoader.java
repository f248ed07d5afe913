/*
 * Reads a plugin's PluginInfo from either a .zip package or an unpacked directory, then turns the
 * relative resource paths in it into absolute ones. resolveResourcePaths rewrites the three path
 * maps of the PluginResource in place using PluginInfoParser.resolvePath and marks the resource as
 * resolved, so it is meant to run after loadPluginInfo on the returned info.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 插件数据加载器，主要用于安装插件时读取信息和解析资源路径
 */
public final class PluginInfoLoader {
    private Context context;
    private PluginInfoParser parser;

    public PluginInfoLoader(Context context) {
        this.context = context;
        parser = new PluginInfoParser();
    }

    /**
     * 加载插件信息
     *
     * @param dirOrZipPath 输入的插件所在路径，目录或.zip文件路径
     * @return 失败时返回空
     */
    public final PluginInfo loadPluginInfo(String dirOrZipPath) {
        PluginInfo info = null;
        // The suffix test is case-sensitive, so "A.ZIP" is read as a directory; dirOrZipPath must
        // be non-null.
        if (dirOrZipPath.endsWith(".zip")) {
            info = PluginUtils.readPluginInfoFromZip(dirOrZipPath);
        } else {
            String iniPath = dirOrZipPath + File.separator + "plugin_info.ini";
            info = PluginInfoParser.loadFromPath(context, iniPath);
        }
        return info;
    }

    /**
     * 解析资源路径，方法检测最佳分辨率然后替换%p%
     *
     * @param info 插件信息实体
     */
    public final void resolveResourcePaths(PluginInfo info) {
        // 解析库路径
        PluginResource resource = info.getPluginResource();
        HashMap fileLibPath = resource.getFilesLibPath();
        PluginSummary summary = info.getPluginSummary();
        String pluginId = summary.getId();
        // An id with ".." or a separator would escape the data directory, so the method returns at
        // once and leaves the resource unresolved; a null id passes this check.
        if (pluginId != null && (pluginId.contains("..") || pluginId.contains("/") || pluginId.contains(File.separator))) {
            return;
        }
        String libDir = PluginUtils.getPluginDataDir(context, summary.getId());
        if (fileLibPath != null && !fileLibPath.isEmpty()) {
            Iterator iterator = fileLibPath.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                value = PluginInfoParser.resolvePath(summary, libDir, value);
                // Replacing the value of an existing key is not a structural change, so the
                // iterator stays valid; a value becomes null when resolvePath finds it outside
                // libDir.
                fileLibPath.put(key, value);
            }
        }
        // 解析插件资源路径
        HashMap fileResPath = resource.getFilesResPath();
        if (fileResPath != null && !fileResPath.isEmpty()) {
            Iterator iterator = fileResPath.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                value = PluginInfoParser.resolvePath(summary, libDir, value);
                fileResPath.put(key, value);
            }
        }
        // 解析SD卡资源路径
        String targetDir = AppConfig2.imeDir + "plugin" + File.separator + "enable" + File.separator;
        String pluginDataPath = targetDir + summary.getId();
        HashMap sdcardResPath = resource.getSdCardResPath();
        if (sdcardResPath != null && !sdcardResPath.isEmpty()) {
            Iterator iterator = sdcardResPath.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry entry = (Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                value = PluginInfoParser.resolvePath(summary, pluginDataPath, value);
                sdcardResPath.put(key, value);
            }
        }
        // 设置已解析
        info.getPluginResource().setResAnalysis(true);
    }

}
