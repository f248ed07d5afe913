package unnamed;

import android.content.Context;

import com.iflytek.business.operation.entity.AdapterResultInfoItem;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * UpdateTask loads per-type adapters on a worker thread. Readers here block until it sets ready.
 */
public class UpdateManager implements ConfigProvider, ListCallback {

	private static final String TAG = UpdateManager.class.getSimpleName();

	private TreeMap pending; // 暂存的默认配置列表

	TreeMap items;// 文件列表快照

	FloatSparseArray config;// 各类型配置文件版本

	/**
	 * Zero-length arrays used only as monitors: readyLock for takeResult, waitLock for getSnapshot
	 * and getConfigs.
	 */
	byte[] readyLock = new byte[0]; // 表示配置文件处理完毕的信号锁变量

	/**
	 * Set to true only by UpdateTask, under readyLock. reset() leaves it true, so after a reset
	 * the getters return at once with null tables.
	 */
	boolean ready;

	byte[] waitLock = new byte[0];

	TreeMap results;// 配置文件解析结果

	ResourceLoader loader; // 配置加载器

	private DownloadManager2 downloadManager; // 下载管理器

	Context context;// 上下文引用

	public UpdateManager(Context context) {
		this.context = context;
		this.loader = new ResourceLoader(context);
		this.loader.listener = this;
		downloadManager = new DownloadManager2(context);
		downloadManager.setLoader(loader);
		downloadManager.setListener(this);
		ready = false;
	}

	private boolean storeResult(int type, ArrayList items) {
		boolean handle = false;
		// 根据配置项生成对应类型的适配器
		DataAdapter adapter = AdapterFactory.create(context, type,
				items);
		// A type whose adapter is not ready is dropped from the version table, so setConfig later
		// treats it as absent. The version kept is the first item's weight.
		if (!adapter.isReady()) {
			config.remove(type);
		} else {
			if (results == null) {
				results = new TreeMap();
			}
			// 把Adapter放入Map
			results.put(type, adapter);
			// 记录该类型已加载配置的版本
			config.put(type, ((TelephoneCondition) items.get(0)).weight);
			handle = true;
		}
		return handle;
	}

	/**
	 * 检查内存缓存的文件列表快照是否存在
	 * 
	 * @param type
	 *            文件适配类型
	 * @return 配置列表
	 */
	private ArrayList getCachedItems(int type) {
		// Null when nothing is cached or the type has no list.
		return items == null || items.isEmpty() ? null : items.get(type) == null ? null
				: (ArrayList) items.get(type);
	}

	private void cacheItem(int type, TelephoneCondition item) {
		if (items == null) {
			items = new TreeMap();
		}
		ArrayList adapterItemList = new ArrayList();
		adapterItemList.add(item);
		items.put(type, adapterItemList);
		// Each call replaces the type's list with this single item.
		storeResult(type, adapterItemList);
	}

	/**
	 * 检查是否有解析结果
	 * 
	 * @return 是否有配置对象
	 */
	public final boolean hasResult() {
		// Only type 1 counts as a result.
		return !(results == null || results.isEmpty() || results.get(1) == null);
	}

	/**
	 * 获得配置文件所有版本信息
	 * 
	 * @return 所有版本信息
	 */
	@Override
	public final FloatSparseArray getSnapshot() {
		if (ready) {
			return config;
		} else {
			synchronized (waitLock) {
				try {
					// ready is checked again under the lock: UpdateTask may finish and notify
					// between the check above and this wait.
					while (!ready) waitLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return config;
		}
	}

	/**
	 * 获得指定类型的配置数据
	 * 
	 * @param type
	 *            配置类型
	 * @return 配置列表
	 */
	@Override
	public final ArrayList getConfigs(int type) {
		if (ready) {
			return getCachedItems(type);
		} else {
			synchronized (waitLock) {
				try {
					while (!ready) waitLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return getCachedItems(type);
		}
	}

	/**
	 * 设置指定类型的配置项
	 * 
	 * @param type
	 *            指定类型
	 * @param item
	 *            要设置的配置项
	 */
	@Override
	public final void setConfig(int type, TelephoneCondition item) {
		// An item replaces the cached one only when no version is recorded or its weight is
		// strictly higher. With equal weights the current item stays.
		if (!config.contains(type)) {
			cacheItem(type, item);
		} else {
			float weight = config.getValue(type);
			if (weight < item.weight) {
				cacheItem(type, item);
			}
		}
	}

	/**
	 * 检查下载结果对应的配置是否需要更新
	 * 
	 * @param mResultInfoItem
	 *            下载结果项
	 */
	public final void onDownloadResult(AdapterResultInfoItem mResultInfoItem) {
		downloadManager.checkUpdate(mResultInfoItem);
	}

	/**
	 * 无精确适配时暂存默认配置列表
	 * 
	 * @param results
	 *            配置对象列表
	 * @param type
	 *            配置类型
	 */
	@Override
	public final void accept(ArrayList results, int type) {
		if (pending == null) {
			pending = new TreeMap();
		}
		// A later list for the same type replaces the earlier one.
		pending.put(type, results);
	}

	public final void startLoading() {
		WorkThreadManager.executeTaskInPool(new UpdateTask(this));
	}

	/**
	 * 状态归零
	 */
	public final void reset() {
		// 清理配置列表
		if (config != null) {
			FloatSparseArray configObj = config;
			if (configObj.values != null && !configObj.values.isEmpty()) {
				configObj.values.clear();
			}
			config = null;
		}
		// 结果集回收
		if (results != null) {
			results.clear();
			results = null;
		}
		// 清理缓存列表
		if (items != null) {
			items.clear();
			items = null;
		}
		// 清理暂存的默认配置
		if (pending != null) {
			pending.clear();
			pending = null;
		}
		// 释放下载广播
		downloadManager.release();
	}

	/**
	 * 判断并获取适配结果
	 * 
	 * @return Adapter对象
	 */
	public final synchronized DataAdapter takeResult() {
		// wait 0 means no type-1 version is recorded, including before UpdateTask has assigned
		// config, so null is returned without waiting. wait 1 means a version exists but no
		// adapter yet, so it waits for ready. wait 2 means the adapter is already present.
		int wait = 0;
		boolean init = false;
		// 检查配置列表是否存在
		if (config != null) {
			if (config.contains(1)) {
				if (!hasResult()) {
					wait = 1;
				} else {
					wait = 2;
				}
			}
		}
		// 是否等待标志
		if (wait != 0) {
			if (wait == 1) {
				synchronized (readyLock) {
					try {
						// UpdateTask sets ready and notifies under readyLock, so the flag is
						// checked again here and a notify sent before this wait is not lost.
						while (!ready) readyLock.wait();
					} catch (InterruptedException e) {
						if (DebugLog.isDebugLogging()) {
							DebugLog.e(TAG, "InterruptedException");
						}
						// An interrupt returns null rather than whatever is loaded so far.
						return null;
					}
				}
			}
			if (hasResult()) {
				init = true;
			}
		}
		return init ? ((DataAdapter) results
				.get(1)) : null;
	}

	/**
	 * 应用暂存的默认配置项
	 * 
	 * @return 是否应用成功
	 */
	public final boolean applyPending() {
		// Applies only the type-1 defaults that ResourceLoader.loadItems handed over. Returns true
		// when the adapter built from them is ready.
		boolean result = false;
		ArrayList items = null;

		if (pending != null && !pending.isEmpty()) {
			if (pending.get(1) != null) {
				items = (ArrayList) pending.get(1);
			}
		}

		if (items != null) {
			result = storeResult(1, items);
		}
		return result;
	}
}
