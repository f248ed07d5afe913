/*
 * Reads adapter INI files and picks the entries that fit the current phone. loadItems turns each
 * section, resolved through the shared ConfigCache store, into a TelephoneCondition. It splits
 * them into entries that match the local phone and entries marked "default". loadItem takes the
 * first entry from a type's local config file. loadConfig builds a key mapping for type 1, or a
 * setting table for type 2, from the same kind of files. The cache is created once per loader and
 * reused by every call.
 */
package unnamed;

import android.content.Context;

import com.iflytek.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class ResourceLoader {

	Context context;

	ConfigCache cache; // 处理过的配置缓存

	/**
	 * Receives the default entries for type 1 when no exact match exists; it must be set before
	 * that branch runs.
	 */
	ListCallback listener;

	/**
	 * 构造器
	 * 
	 * @param context
	 *            上下文
	 */
	public ResourceLoader(Context context) {
		this.context = context;
		this.cache = new ConfigCache();
	}

	/**
	 * 加载指定类型中最佳适配文件
	 * 
	 * @param type
	 *            适配数据类型,参见{@link AdapterConstants}
	 * @return 配置项
	 */
	public final TelephoneCondition loadItem(int type) {
		TelephoneCondition item = null;
		String fileName = ConfigPaths.getConfigPath(context, type);
		if (fileName != null) {
			// Local file, so weights stay as parsed. The first entry follows section-name order,
			// and an empty list gives null.
			ArrayList adaptItems = loadItems(fileName, type, false, 0);
			if (adaptItems != null && !adaptItems.isEmpty()) {
				item = (TelephoneCondition) adaptItems.get(0);
			}
		}
		return item;
	}

	/**
	 * 加载指定类型的映射配置
	 * 
	 * @param type
	 *            配置类型
	 * @param fileName
	 *            配置文件路径
	 * @param remote
	 *            是否为下载的配置
	 * @return 映射配置，类型不支持或解析失败时为null
	 */
	public final StringPair loadConfig(int type, String fileName,
			boolean remote) {
		StringPair mapping;
		switch (type) {
		case 1: {
			IniFile2 iniFile = new IniFile2(context, fileName, remote);
			ConfigCache cache = this.cache;
			// Only the "Key_Mapping" section is used; if it is missing, the mapping is null.
			TreeMap sectionMap = cache.store.resolve(iniFile, "Key_Mapping");
			mapping = sectionMap == null ? null
					: (StringPair) new HardKeyboardParser(
							new GuardedConfigLookup(cache, iniFile)).build(
							sectionMap, null);
			break;
		}
		case 2: {
			SettingFileReader mappingFile = new SettingFileReader(context, fileName,
					remote);
			ConfigCache cache = this.cache;
			new SettingUnitParser();
			TreeMap sections;
			// A failed read gives a null mapping rather than an empty table.
			if (mappingFile.isFailed()) {
				sections = null;
			} else {
				sections = mappingFile.getSettingFileMap();
			}
			if (sections == null) {
				mapping = null;
				break;
			}
			SettingUnitParser sectionParser = new SettingUnitParser();
			SettingTable sectionMapping = new SettingTable();
			// 每个键对应多个段，逐一解析后存入结果
			for (Map.Entry entry : (Set<Map.Entry>) sections.entrySet()) {
				String key = (String) entry.getKey();
				for (TreeMap section : (ArrayList<TreeMap>) entry.getValue()) {
					TreeMap parsed = (TreeMap) sectionParser.build(section,
							null);
					// the sections of one key add their units to the key's map
					if (sectionMapping.adapterMap.get(key) != null) {
						((TreeMap) sectionMapping.adapterMap.get(key)).putAll(parsed);
						continue;
					}
					sectionMapping.adapterMap.put(key, parsed);
				}
			}
			mapping = sectionMapping;
			break;
		}
		default:
			mapping = null;
			break;
		}
		return mapping;
	}

	final ArrayList loadItems(String fileName, int type, boolean remote,
			float version) {
		ArrayList adaptItems = null;

		// 载入配置文件
		IniFile2 iniFile = new IniFile2(context, fileName, remote);
		// A failed file returns null, while a readable file with no usable entries returns an
		// empty list.
		if (!iniFile.isFailed()) {
			// 过滤结果
			ArrayList normalResult = new ArrayList();
			ArrayList defaultResult = new ArrayList();
			TreeMap sections = iniFile.getSections();
			Set entries = sections.entrySet();
			Iterator iterator = entries.iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String entryKey = (String) entry.getKey();
				// Sections the store cannot resolve are skipped.
				TreeMap sectionMap = cache.store.resolve(iniFile, entryKey);
				TelephoneCondition adapter = null;
				if (sectionMap != null) {
					adapter = (TelephoneCondition) new ResourceConfigParser()
							.build(sectionMap, null);
				}
				if (adapter != null) {
					// Downloaded entries take the caller's version as their weight; local ones
					// keep the parsed weight.
					if (remote) {
						adapter.weight = version;
					}
					// 进行过滤配置的判断
					if (adapter.matchesLocalTelephone()) {
						// The section name is stored as the entry's value.
						adapter.value = entryKey;
						normalResult.add(adapter);
					} else {
						// 判断是否是默认值
						String[] conditions = adapter.conditions;
						// An entry is default only if its first condition equals "default",
						// ignoring case; null or empty conditions never count.
						boolean isDefault = conditions == null
								|| conditions.length == 0 ? false
								: conditions[0].equalsIgnoreCase("default");
						if (isDefault) {
							adapter.value = entryKey;
							defaultResult.add(adapter);
						} else if (!remote) {
							// 如果是本地文件则清理配置文件及其关联文件
							FileUtils.deleteFile(new File(fileName));
							FileUtils.deleteFile(new File(adapter.name));
						}
					}
				}
			}
			// 优先选用过滤精确的结果，后者选用默认的
			if (normalResult.isEmpty() && type == 1) {
				// Unboxing assumes "hardkeyboard_support" is present in themeStore.
				int sw = (Integer) PreferenceHelper.themeStore
						.get("hardkeyboard_support");
				if (sw != HardKeyboardConstants.NOT_SUPPORTED) {
					// 暂存默认配置列表，返回空的精确结果
					listener.accept(defaultResult, type);
				} else {
					return defaultResult;
				}
			} else if (normalResult.isEmpty()) {
				return defaultResult;
			}
			adaptItems = normalResult;
		}
		return adaptItems;
	}
}
