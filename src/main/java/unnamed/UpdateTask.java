/*
 * Loads the version list from config_service.ini into the owner's config. For each listed type it
 * builds an adapter from downloaded and local items, then records the adapter, version and item
 * snapshot on the owner. Types with no usable adapter are dropped. Both branches finish by setting
 * ready and notifying readyLock and waitLock, which releases threads blocked in getSnapshot,
 * getConfigs or takeResult.
 */
package unnamed;

import com.iflytek.thread.WorkTask;
import com.iflytek.util.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

final class UpdateTask extends WorkTask {

	final UpdateManager owner;

	/**
	 * @param owner
	 *            本Task引用对象
	 */
	UpdateTask(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	protected final void execute() {
		// 读入本地配置文件
		ResourceLoader loader = owner.loader;
		String fileName = AdapterConstants.adapterDirectory
				+ "config_service.ini";
		IniFile2 config = new IniFile2(loader.context, fileName, true);
		ConfigCache cache = loader.cache;

		// A null section map leaves owner.config null, which leads to the empty branch below.
		TreeMap sectionMap = cache.store.resolve(config,
				AdapterConstants.adapterServiceKey);
		if (sectionMap == null) {
			owner.config = null;
		} else {
			ParseContext context = new ConfigLookup(cache, config);
			owner.config = (FloatSparseArray) new LayoutRatioParser(context)
					.build(sectionMap, null);
		}

		if (owner.config == null || owner.config.values == null
				|| owner.config.values.isEmpty()) {
			synchronized (owner.readyLock) {
				// Notifying before setting ready is harmless here: the woken waiter cannot resume
				// until this block releases readyLock, and by then ready is true.
				owner.readyLock.notify();
				owner.ready = true;
			}
			synchronized (owner.waitLock) {
				owner.waitLock.notify();
			}
		} else {
			TreeMap updateList = owner.config.values;
			// 解析结果集中无效类型
			ArrayList invalidTypeList = new ArrayList();
			// Invalid types are only collected during this loop and removed from config
			// afterwards.
			Iterator iteratorUpdateList = updateList.entrySet().iterator();
			while (iteratorUpdateList.hasNext()) {
				Map.Entry entry = (Map.Entry) iteratorUpdateList.next();
				int type = (Integer) entry.getKey();
				float version = (Float) entry.getValue();
				// 加载已下载的配置文件
				String configFileName = ConfigPaths.getConfigFileName(type);
				String configFilePath = configFileName == null ? null
						: AdapterConstants.adapterDirectory + configFileName;
				ArrayList localResult = configFilePath == null ? null
						: loader.loadItems(configFilePath, type, true, version);
				ArrayList adapterItems = new ArrayList();
				if (localResult != null && !localResult.isEmpty()) {
					adapterItems.addAll(localResult);
				}
				// 加载本地文件
				TelephoneCondition local = loader.loadItem(type);
				if (local != null) {
					// When both exist, the local item wins only if its weight exceeds the listed
					// version, e.g. weight 3.0 beats version 2.0. An equal or lower weight deletes
					// the local file and its related file and keeps the downloaded items.
					if (localResult != null && !localResult.isEmpty()) {
						// 比较取最新版本
						if (local.weight > version) {
							// 则改用本地配置
							adapterItems.clear();
							adapterItems.add(local);
						} else {
							// 清除本地不是最新的配置文件
							String localFileName = ConfigPaths.getConfigPath(
									loader.context, type);
							String relatedFileName = local.name;
							FileUtils.deleteFile(localFileName);
							FileUtils.deleteFile(relatedFileName);
						}
					} else {
						adapterItems.add(local);
					}
				}
				// 检查结果Map
				if (owner.results == null) {
					owner.results = new TreeMap();
				}
				if (adapterItems.isEmpty()) {
					invalidTypeList.add(type);
				} else {
					// 建立适配器对象
					DataAdapter adapter = AdapterFactory.create(owner.context,
							type, adapterItems);
					if (adapter.isReady()) {
						owner.results.put(type, adapter);
						// The stored version becomes the first item's weight, which can differ
						// from the listed version.
						owner.config.put(type, ((TelephoneCondition) adapterItems
								.get(0)).weight);
						// 缓存文件列表快照
						if (owner.items == null) {
							owner.items = new TreeMap();
						}
						owner.items.put(type, adapterItems);
					} else {
						invalidTypeList.add(type);
						continue;
					}
				}
			}

			if (!invalidTypeList.isEmpty()) {
				// 从这个集合开始移除非法的集合
				int invalidType;
				// The update clause removes each invalid type just after the body reads it from
				// the iterator.
				for (final Iterator iterator = invalidTypeList.iterator(); iterator
						.hasNext(); owner.config.remove(invalidType)) {
					invalidType = ((Integer) iterator.next()).intValue();
				}
			}
			synchronized (owner.readyLock) {
				owner.readyLock.notify(); // 唤醒等待配置处理结果的线程
				owner.ready = true;
			}
			synchronized (owner.waitLock) {
				owner.waitLock.notify(); // 无须等待
			}
		}
	}

}
