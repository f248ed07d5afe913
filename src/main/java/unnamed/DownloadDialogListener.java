/*
 * Button handler for the watcher's progress dialog: the positive button (-1, BUTTON_POSITIVE)
 * sends the download to the background, and the negative button (-2) removes it and logs usage.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.logcollection.IFlyLogger;

final class DownloadDialogListener implements DialogInterface.OnClickListener {

	DownloadDialogListener(DownloadWatcher downloadWatcher) {
		owner = downloadWatcher;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == -1) {
			owner.moveToBackground();
		} else if (which == -2) {
			// Task type 8 also gets an operation-log entry before removal; after removal, types 8
			// and 1001 each increment their own counter, and other types log nothing.
			if (owner.taskType == TASK_SMILE_UPDATE) {
				IFlyLogger.collect(8,
						"key_oplog_action", "DownloadApp_Second_Cancle");
			}
			owner.removeDownload();
			switch (owner.taskType) {
			case TASK_SMILE_UPDATE: {
				IFlyLogger.collect(3, "1052", 1L);
				break;
			}
			case 1001: {
				IFlyLogger.collect(3, "1053", 1L);
				break;
			}
			}
		}
		if (owner.watchCallback != null) {
			WatchCallback callback = owner.watchCallback;
		}
	}

	private static final int TASK_SMILE_UPDATE = 8;
	final DownloadWatcher owner;
}
