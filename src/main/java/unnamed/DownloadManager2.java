/*
 * Tracks downloads of adapter config items by type, and turns each finished download into an INI
 * config file that is then loaded back and passed on. checkUpdate decides whether an item needs a
 * download. startDownload registers the broadcast receiver once, stores the item and hands its URL
 * to DownloadProcessor. The receiver's finish or error callback then looks the item up again by
 * type. setListener must be called before checkUpdate, and setLoader before a finish callback
 * writes a file. release drops pending items and unregisters the receiver.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import com.iflytek.business.operation.entity.AdapterResultInfoItem;
import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.util.FileUtils;
import com.iflytek.util.TelephoneMessageUtils;

import java.util.ArrayList;
import java.util.TreeMap;

public class DownloadManager2 {
	static final String TAG = DownloadManager2.class.getSimpleName();

	private ConfigProvider listener;

	private ResourceLoader loader;

	/**
	 * Pending items keyed by their item type (1 or 2), so a callback that carries only the
	 * download type can find its item again.
	 */
	private TreeMap items;

	/**
	 * True only while the receiver is registered, so the receiver is never registered twice or
	 * unregistered when absent.
	 */
	private boolean downloading;

	private Context context;

	private DownloadReceiver receiver;

	public DownloadManager2(Context context) {
		this.context = context;
	}

	private void removeItem(int type) {
		// Tolerates a null or empty map and does nothing when no item of this type is pending.
		if (!(items == null || items.isEmpty() || items.get(type) == null)) {
			items.remove(Integer.valueOf(type));
		}
	}

	/**
	 * 注册下载广播并开始下载
	 *
	 * @param item
	 *            下载结果项
	 */
	private void startDownload(AdapterResultInfoItem item) {
		int type = 0;

		// Only the first start registers the receiver; later starts reuse it until release.
		if (!downloading) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.iflytek.download.finished");
			filter.addAction("com.iflytek.download.error");
			this.receiver = new DownloadReceiver(this, (byte)0);
			context.registerReceiver(receiver, filter);
			downloading = true;
		}

		if (items == null) {
			items = new TreeMap();
		}

		// A newer item of the same type replaces the pending one.
		items.put(item.getType(), item);

		DownloadProcessor downloader = new DownloadProcessor(context,
				new DialogLauncher());

		int itemType = item.getType();
		// Maps item type to download type: 1 gives 11, 2 gives 12, anything else stays 0;
		// onDownloadFinished maps it back.
		if (itemType == 1) {
			type = 11;
		} else if (itemType == 2) {
			type = 12;
		}
		String url = downloader.url = item.getUrl();
		downloader.downloadType = type;
		downloader.checkAndDownload(url, true);
	}

	public final void release() {
		// 清空缓存在内存的下载列表
		if (items != null) {
			items.clear();
			items = null;
		}

		// 清除下载队列的监听广播
		if (downloading) {
			context.unregisterReceiver(this.receiver);
			receiver = null;
			downloading = false;
		}
	}

	/**
	 * 下载失败时移除对应的下载项
	 *
	 * @param type
	 *            下载类型
	 */
	protected final synchronized void onDownloadError(int type) {
		removeItem(type);
	}

	/**
	 * 下载完成后写入配置文件并通知监听者
	 *
	 * @param type
	 *            下载类型
	 * @param path
	 *            下载文件路径
	 */
	protected final synchronized void onDownloadFinished(int type, String path) {
		int index = 0;
		// Reverse mapping: 12 gives index 2 and 11 gives index 1; any other type gives 0, which no
		// mapped download uses, so the lookup normally finds nothing and the method returns.
		if (type == 12) {
			index = 2;
		} else if (type == 11) {
			index = 1;
		}
		int resType = index;
		Context context = this.context;
		AdapterResultInfoItem resultItem = (items == null || items.isEmpty()
				|| items.get(index) == null) ? null
				: ((AdapterResultInfoItem) items.get(index));
		// No pending item means the download was not started here or was already handled, so no
		// file is written.
		if (resultItem == null) {
			return;
		}
		String fullPath = ConfigPaths.getConfigPath(context, index);
		// An old config file is deleted so the new content is written fresh.
		if (SkinUtils
				.fileExists(fullPath)) {
			FileUtils.deleteFile(fullPath);
		}
		String configPath = ConfigPaths.getConfigDir(context);
		String configName = ConfigPaths.getConfigFileName(index);
		SkinUtils.ensureDirectory(configPath);
		SkinUtils.ensureFileExists(configPath, configName);
		// Builds one section named "TAG_" plus the phone model, with RES_PATH, an optional region,
		// VERSION and DEVICES.
		StringBuffer sb = new StringBuffer();
		SkinUtils.appendIniSection(sb, "TAG_"
				+ TelephoneMessageUtils
						.getTelephoneModel());
		SkinUtils.appendIniKeyValue(sb, "RES_PATH", path);
		if (resultItem.getRegion() != null) {
			SkinUtils.appendIniKeyValue(sb, "region",
					resultItem.getRegion());
		}
		SkinUtils.appendIniKeyValue(sb, "VERSION",
				String.valueOf(resultItem
						.getVersion()));
		SkinUtils.appendIniKeyValue(sb, "DEVICES",
				TelephoneMessageUtils
						.getLocalTeleMsgString());
		sb.append('\n');
		SkinUtils.writeTextFile(fullPath, sb.toString());
		// Removing the item after writing makes a repeated finish for the same type return early
		// at the lookup.
		removeItem(index);
		// Reads back the file just written; loader must already be set.
		TelephoneCondition resultConfig = loader.loadItem(resType);
		if (resultConfig != null) {
			if (listener != null) {
				// 把在线更新的值传递给UpdateManager
				listener.setConfig(resType, resultConfig);
			}
		}
	}

	/**
	 * 外部监听设置
	 *
	 * @param listener
	 *            配置提供者
	 */
	public final void setListener(ConfigProvider listener) {
		this.listener = listener;
	}

	/**
	 * 外部资源加载器设置
	 *
	 * @param loader
	 *            资源加载器
	 */
	public final void setLoader(ResourceLoader loader) {
		this.loader = loader;
	}

	/**
	 * 检查更新对象
	 *
	 * @param resultItem
	 *            下载结果项
	 */
	public final void checkUpdate(AdapterResultInfoItem resultItem) {
		int type = resultItem.getType();
		// listener must be set before this call.
		ArrayList items = listener.getConfigs(type);
		if (items != null && !items.isEmpty()) {
			float weight = listener.getSnapshot().getValue(type);
			// A weight of -1 counts as no known version. Weight 3 with item version 4 downloads;
			// weight 4 with version 4 does not.
			if (weight == -1 || weight < resultItem.getVersion()) {
				startDownload(resultItem);
			}
		} else {
			// With no local configs of this type, the item is always downloaded.
			startDownload(resultItem);
		}
	}

}
