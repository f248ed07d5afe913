/*
 * Supplies a handwriting plugin with its share text. getBundle returns the text given at
 * construction. loadImeData fetches the network summary of one fixed plugin id through the
 * binder's downloader, and onListLoaded or onListFailed then hands the fetched text, or null, to
 * the listener. release cancels the pending request and drops the listener, so later results reach
 * no one.
 */
package unnamed;

import android.os.Bundle;

import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.inputmethod.plugin.interfaces.PluginBaseCallBack;
import com.iflytek.inputmethod.plugin.listener.OnBasePluginListener;
import com.iflytek.inputmethod.plugin.type.handwrite.OnHandWritePluginListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 宣传文字数据加载管理类。
 */
public final class ShareTextLoader implements PluginListListener, PluginBaseCallBack {
	private PluginServiceBinder binder;
	private String shareText;
	private OnHandWritePluginListener handWriteListener;
	private long requestId;

	public ShareTextLoader(PluginServiceBinder binder, String shareText) {
		this.binder = binder;
		this.shareText = shareText;
	}

	@Override
	public final void onListLoaded(ArrayList list) {
		if (handWriteListener != null) {
			// Only the first entry is read, since exactly one id was requested.
			NetPluginSummary pluginInfo = ((NetPluginSummary) list.get(0));
			String shareText = pluginInfo.getShareText();
			if (shareText != null) {
				handWriteListener.onLoadShareText(shareText);
			} else {
				handWriteListener.onLoadShareText(null);
			}
		}
	}

	@Override
	public final Bundle getBundle() {
		Bundle bundle = new Bundle();
		if (this.shareText != null) {
			bundle.putString("key_share_text", this.shareText);
		}
		// key_has_event is always false, and key_share_text is present only when a share text was
		// given.
		bundle.putBoolean("key_has_event", false);
		return bundle;
	}

	@Override
	public final void loadImeData(OnBasePluginListener listener) {
		if (listener != null) {
			// The listener must be an OnHandWritePluginListener, or this cast throws
			// ClassCastException.
			handWriteListener = (OnHandWritePluginListener) listener;
			NetPluginDownloader downloader = binder.getDownloader();
			List<String> ids = new ArrayList();
			ids.add("e381d800-00cd-11e3-b778-0800200c9a66");
			requestId = downloader.fetchPluginsByIds(ids, this);
		}
	}

	@Override
	public final void onListFailed() {
		if (handWriteListener != null) {
			handWriteListener.onLoadShareText(null);
		}
	}

	@Override
	public final void release() {
		if (binder != null) {
			NetPluginDownloader downloader = binder.getDownloader();
			downloader.cancelRequest(requestId);
		}
		handWriteListener = null;
	}
}
