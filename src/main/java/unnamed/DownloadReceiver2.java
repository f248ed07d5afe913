/*
 * Narrows download broadcasts down to the one task its DownloadWatcher follows and forwards each
 * match to the watcher's handler as message 0.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.util.DebugLog;

final class DownloadReceiver2 extends BroadcastReceiver {

	private DownloadReceiver2(DownloadWatcher downloadWatcher) {
		super();
		owner = downloadWatcher;
	}

	DownloadReceiver2(DownloadWatcher downloadWatcher, byte unused) {
		this(downloadWatcher);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (DebugLog.isDebugLogging()) {
			DebugLog.d(TAG, "BroadcastReceiver onReceive, intent's action "
					+ intent.getAction());
		}
		// Broadcasts are ignored when no watch is active or no url is set, for example after
		// resetState.
		if (!owner.watching || owner.url == null) {
			return;
		}
		String url = intent.getStringExtra("url");
		long id = intent.getLongExtra("id", -1);
		// While downloadId is -1, the first broadcast whose url equals the watched url fixes the
		// id. From then on, matching is by id alone, so another task with the same url is ignored.
		if (owner.downloadId > -1) {
			if (owner.downloadId != id) {
				return;
			}
		} else if (!owner.url.equals(url)) {
			return;
		} else {
			owner.downloadId = id;
		}
		// Forwarding is skipped once the receiver is unregistered, even though the id may already
		// have been fixed above.
		if (owner.receiverRegistered) {
			owner.handler.sendMessage(owner.handler.obtainMessage(0, intent));
		}
	}
	
	private static final String TAG = "DownloadProgressWatcher";

	final DownloadWatcher owner;

}
