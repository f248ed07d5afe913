/*
 * Builds one PluginManager2 and a NetPluginDownloaderImpl that installs downloads through it, and
 * hands both to the service's clients.
 */
package unnamed;

import android.content.Context;
import android.os.Binder;

import com.iflytek.inputmethod.plugin.service.PluginService;

/**
 * 插件服务通信连接件
 */
public final class PluginServiceBinder extends Binder {
	final PluginService service;
	private NetPluginDownloaderImpl downloader;
	private PluginManager2 manager;

	public PluginServiceBinder(PluginService service, Context context) {
		this.service = service;
		manager = new PluginManager2(context);
		downloader = new NetPluginDownloaderImpl(context, manager);
	}

	public final PluginListenerRegistry getListenerRegistry() {
		// The same manager object also serves as the listener registry.
		return manager;
	}

	public final PluginManager getPluginManager() {
		return manager;
	}

	public final NetPluginDownloader getDownloader() {
		return downloader;
	}

	public final void clearPlugins() {
		manager.destroy();
	}

}
