/*
 * Forwards download broadcasts to the DownloadManager2. A finished action passes the type and file
 * path to onDownloadFinished, and an error action passes the type to onDownloadError. Other
 * actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.util.DebugLog;

final class DownloadReceiver extends BroadcastReceiver {

	final DownloadManager2 manager;

	private DownloadReceiver(DownloadManager2 manager) {
		this.manager = manager;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	DownloadReceiver(DownloadManager2 manager, byte mark) {
		this(manager);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Type falls back to 0 when the intent carries no such extra.
		int type = intent.getIntExtra("type", 0);
		if ("com.iflytek.download.finished".equals(action)) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(DownloadManager2.TAG, "file download finished");
			}
			String file = intent.getStringExtra("file_path");
			this.manager.onDownloadFinished(type, file);
		} else if ("com.iflytek.download.error".equals(action)) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(DownloadManager2.TAG,
						"file download error: "
								+ intent.getIntExtra("error_code", 0));
			}
			this.manager.onDownloadError(type);
		}
	}

}
