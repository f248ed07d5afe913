/*
 * Parses a plugin_info.ini, from a path or a stream, into a PluginInfo and resolves
 * plugin-relative resource paths. parseInfo requires the SUMMARY_INFO and INTERFACE_INFO sections
 * and a summary id, otherwise returning null, and copies the optional LIB_INFO, RES_FILES and
 * RES_SDCARD sections into the resource's path maps unresolved. resolvePath later picks a
 * resolution for %p% and rejects any result that falls outside the plugin directory.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.plugin.entity.data.PluginInfo;
import com.iflytek.inputmethod.plugin.entity.data.PluginInterface;
import com.iflytek.inputmethod.plugin.entity.data.PluginResource;
import com.iflytek.inputmethod.plugin.entity.data.PluginSummary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

/**
 * 插件信息解析者
 */
public final class PluginInfoParser {
	/**
	 * 根据路径加载信息
	 * 
	 * @param filePath
	 *            ini文件路径
	 */
	public static PluginInfo loadFromPath(Context context, String filePath) {
		IniFile2 iniFile = new IniFile2(context, filePath, false);
		return parseInfo(iniFile);
	}

	/**
	 * 从流中读取信息
	 */
	public static PluginInfo loadFromStream(InputStream stream) {
		IniFile2 iniFile = new IniFile2(stream);
		return parseInfo(iniFile);
	}

	/**
	 * 解析ini文件并返回数据实体
	 */
	private static PluginInfo parseInfo(IniFile2 iniFile) {
		// A file that failed to load yields null rather than a partial PluginInfo.
		if (iniFile == null || iniFile.isFailed()) {
			return null;
		}

		PluginInfo pluginInfo = new PluginInfo();
		TreeMap section = iniFile.getSection("SUMMARY_INFO");
		if (section == null || section.isEmpty()) {
			return null;
		}
		PluginSummaryParser summaryParser = new PluginSummaryParser();
		PluginSummary pluginSummary = (PluginSummary) summaryParser.parse(section);
		pluginInfo.setPluginSummary(pluginSummary);
		// The summary is attached before this check, but the whole info is discarded when the id
		// is missing.
		if (pluginSummary.getId() == null) {
			return null;
		}

		section = iniFile.getSection("INTERFACE_INFO");
		if (section == null || section.isEmpty()) {
			return null;
		}
		PluginInterfaceParser interfaceParser = new PluginInterfaceParser();
		PluginInterface pluginInterface = (PluginInterface) interfaceParser.parse(section);
		pluginInfo.setPluginInterface(pluginInterface);

		PluginResource pluginResource = new PluginResource();
		// The three path sections are optional; a missing or empty one leaves that map unset on
		// the resource.
		TreeMap filesPath = iniFile.getSection("LIB_INFO");
		if (filesPath != null && !filesPath.isEmpty()) {
			Map summary = new HashMap();
			Iterator temIterator = filesPath.entrySet().iterator();
			Entry entry;
			while (temIterator.hasNext()) {
				entry = (Entry) temIterator.next();
				summary.put((String) entry.getKey(), (String) entry.getValue());
			}
			pluginResource.setFilesLibPath((HashMap<String, String>) summary);
		}
		filesPath = iniFile.getSection("RES_FILES");
		if (filesPath != null && !filesPath.isEmpty()) {
			Map summary = new HashMap();
			Iterator temIterator = filesPath.entrySet().iterator();
			Entry entry;
			while (temIterator.hasNext()) {
				entry = (Entry) temIterator.next();
				summary.put((String) entry.getKey(), (String) entry.getValue());
			}
			pluginResource.setFilesResPath((HashMap<String, String>) summary);
		}
		filesPath = iniFile.getSection("RES_SDCARD");
		if (filesPath != null && !filesPath.isEmpty()) {
			Map summary = new HashMap();
			Iterator temIterator = filesPath.entrySet().iterator();
			Entry entry;
			while (temIterator.hasNext()) {
				entry = (Entry) temIterator.next();
				summary.put((String) entry.getKey(), (String) entry.getValue());
			}
			pluginResource.setSdCardResPath((HashMap<String, String>) summary);
		}
		pluginInfo.setPluginResource(pluginResource);
		// Paths stay relative until PluginInfoLoader.resolveResourcePaths resolves them and sets
		// this flag to true.
		pluginResource.setResAnalysis(false);
		return pluginInfo;
	}

	/**
	 * 解析路径，如果有分辨率，使用最优分辨率
	 */
	public static String resolvePath(PluginSummary summary, String pluginDir, String path) {
		String result = null;
		// Paths without %p% are simply joined under pluginDir.
		if (path == null || path.length() == 0 || !path.contains("%p%")) {
			result = pluginDir + File.separator + path;
		} else {
			// Example: "skin/%p%/bg.png" with max size "1080" and min size "720" tries
			// pluginDir/skin/1080/bg.png and, if that file is missing, uses
			// pluginDir/skin/720/bg.png without checking that it exists.
			String resolutionTag = summary.getMaxSize();
			result = path.replace("%p%", resolutionTag);
			result = pluginDir + File.separator + result;
			File file = new File(result);
			if (!file.exists()) {
				// 找不到最大分辨率
				resolutionTag = summary.getMinSize();
				result = path.replace("%p%", resolutionTag);
				result = pluginDir + File.separator + result;
			}
		}
		// Returns null for anything that escapes pluginDir, such as "../x".
		if (!isInsideDir(pluginDir, result)) {
			return null;
		}
		return result;
	}

	/**
	 * 判断路径是否位于指定目录之内
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The trailing separator keeps a sibling like /data/p2 from matching base /data/p;
			// canonical paths fold ".." and symlinks before the compare.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be canonicalised is treated as outside.
			return false;
		}
	}

}
