/*
 * Processes, on the handler's thread, the broadcasts forwarded by DownloadReceiver2 and turns each
 * download action into dialog changes and callbacks on its DownloadWatcher. Running updates drive
 * the progress bar. Finished ends the watch and calls FinishCallback, unless install events are
 * expected. Install start swaps in an installing dialog, and install complete calls
 * InstallCallback and ends the watch. Error and stopped tear down state but keep the dialog host
 * to show an alert, while removed ends the watch quietly.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.download.DownloadProcessor;
import com.iflytek.util.DebugLog;
import com.iflytek.util.DialogBuilder;

final class WatcherHandler extends Handler {

	WatcherHandler(DownloadWatcher downloadWatcher) {
		watcher = downloadWatcher;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Drops messages that arrive after a teardown, since watching is false once resetState has
		// run.
		if (!watcher.watching) {
			return;
		}
		Intent intent = (Intent) message.obj;
		String action = intent.getAction();
		if ("com.iflytek.download.waiting".equals(action)
				|| "com.iflytek.download.pendding".equals(action)) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "waiting or pedding");
			}
		} else if ("com.iflytek.download.running".equals(action)) {
			// Lengths arrive as long and are cast to int because ProgressDialog takes int values.
			int totalLength = (int) intent.getLongExtra("total_length", 0L);
			int currentLength = (int) intent.getLongExtra("current_length", 0L);
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "status is running, totalBytes "
						+ totalLength + ", curBytes " + currentLength);
			}
			// An update with a total of 0 leaves the spinner as it is. For example, total 2048 and
			// current 512 set the max to 2048 once and the progress to 512; later updates only
			// move the progress.
			if (watcher.progressDialog != null && totalLength > 0) {
				// the first progress update switches the dialog to a determinate bar
				if (watcher.progressDialog.isIndeterminate()) {
					watcher.progressDialog.setIndeterminate(false);
					watcher.progressDialog.setMax(totalLength);
				}
				watcher.progressDialog.setProgress(currentLength);
			}
		} else if ("com.iflytek.download.finished".equals(action)) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "finished");
			}
			// Cleared first, so a cancelWatch during install only resets instead of removing or
			// backgrounding the finished task.
			watcher.downloading = false;
			// When install events are expected, the watch stays open so that install_start and
			// install_complete still reach this handler.
			if (!watcher.installEvents) {
				if (watcher.finishCallback != null) {
					long id = intent.getLongExtra("id", -1);
					String filePath = intent.getStringExtra("file_path");
					// Reports the watcher's own url rather than one read from the intent.
					watcher.finishCallback.onFinished(watcher.url, filePath);
				}
				watcher.resetState(true);
			}
		} else if ("com.iflytek.inputmethod.action.install_start".equals(action)) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "install start");
			}
			if (watcher.progressDialog != null && watcher.progressDialog.isShowing()) {
				watcher.progressDialog.dismiss();
			}
			// Style 0 is the spinner; this dialog has no buttons, and cancelling it resets the
			// watch.
			watcher.progressDialog = new DownloadProgressDialog(watcher.context);
			watcher.progressDialog.setIcon(0);
			watcher.progressDialog.setProgressStyle(0);
			watcher.progressDialog.setTitle(watcher.title);
			watcher.progressDialog.setMessage(watcher.context.getString(ResourceIds.installingMessage));
			watcher.progressDialog.setOnCancelListener(new ResetCancelListener(watcher));
			watcher.dialogHost.showDialog(watcher.context, watcher.progressDialog);
		} else if ("com.iflytek.inputmethod.action.install_complete".equals(action)) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "install complete");
			}
			if (watcher.installCallback != null) {
				long id = intent.getLongExtra("id", -1);
				int installType = intent.getIntExtra("install_type", -1);
				// A missing install_type reads as -1 and a missing install_result as 0.
				int installResult = intent.getIntExtra("install_result", 0);
				String filePath = intent.getStringExtra("file_path");
				watcher.installCallback.onInstalled(id, installType, installResult, watcher.url, filePath);
			}
			watcher.resetState(true);
		} else if ("com.iflytek.download.error".equals(action)) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "download error");
			}
			// The reset keeps dialogHost and title, both of which the alert below needs.
			watcher.resetState(false);
			int errorCode = intent.getIntExtra("error_code", 0);
			// The range extra selects a two-button decision dialog, whose negative button opens
			// the download screen; otherwise a plain alert is shown.
			if (intent.getBooleanExtra("range", false)) {
				watcher.alertDialog = (AlertDialog) DialogBuilder.createDecisionDialog(
						watcher.context, watcher.title, DownloadProcessor
								.getErrorMessage(watcher.context, errorCode), new DownloadErrorListener(this),
						watcher.context.getString(ResourceIds.errorPositiveButtonText),
						watcher.context.getString(ResourceIds.errorNegativeButtonText));
			} else {
				watcher.alertDialog = (AlertDialog) DialogBuilder.createAlertDialog(
						watcher.context, watcher.title, DownloadProcessor
								.getErrorMessage(watcher.context, errorCode));
			}
			watcher.dialogHost.showDialog(watcher.context, watcher.alertDialog);
		} else if ("com.iflytek.download.stopped".equals(action)
				|| "com.iflytek.download.allstopped".equals(action)) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "download stopped");
			}
			// As on the error path, the reset keeps the host so the stopped alert can be shown.
			watcher.resetState(false);
			String stoppedMessage = watcher.context
					.getString(ResourceIds.downloadStoppedMessage);
			if (watcher.progressDialog != null && watcher.progressDialog.isShowing()) {
				watcher.progressDialog.dismiss();
			}
			watcher.alertDialog = (AlertDialog) DialogBuilder.createAlertDialog(
					watcher.context, watcher.title, stoppedMessage);
			watcher.dialogHost.showDialog(watcher.context, watcher.alertDialog);
			// The host is dropped right after showing. On the error path, by contrast,
			// DownloadErrorListener drops it only when its button is pressed.
			watcher.dialogHost = null;
		} else if ("com.iflytek.download.removed".equals(action)
				|| "com.iflytek.download.allremoved"
						.equals(action)) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "download removed");
			}
			// Removal ends the watch with no dialog or callback.
			watcher.resetState(true);
		}
	}

	private static final String TAG = "DownloadProgressWatcher";

	final DownloadWatcher watcher;
}
