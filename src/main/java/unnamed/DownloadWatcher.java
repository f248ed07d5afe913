/*
 * Follows one download at a time for a caller and shows its progress in dialogs displayed through
 * a SpeechDialogShower. watchFinish or watchInstall first cancels any active watch and resets all
 * state. It then stores the url and callbacks, registers a broadcast receiver and shows an
 * indeterminate progress dialog. DownloadReceiver2 filters broadcasts for this url, and
 * WatcherHandler updates the dialog and fires FinishCallback or InstallCallback. resetState is the
 * shared teardown: it clears the url and id, closes both dialogs, drops the callbacks, unregisters
 * the receiver and purges queued handler messages.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;

import com.iflytek.download.DownloadManager;
import com.iflytek.util.DebugLog;

public final class DownloadWatcher {

	private DownloadReceiver2 receiver;
	boolean receiverRegistered;
	Context context;
	public boolean watching;
	boolean downloading;
	/**
	 * Always true for watchInstall and chosen per call for watchFinish. It adds the background
	 * button, and moveToBackground requires it.
	 */
	private boolean decisionMode;
	String title;
	String url;
	int taskType;
	SpeechDialogShower dialogHost;
	DownloadProgressDialog progressDialog;
	AlertDialog alertDialog;
	WatchCallback watchCallback;
	FinishCallback finishCallback;
	InstallCallback installCallback;
	/**
	 * When true, the receiver also listens for install start and complete, and a finished download
	 * keeps the watch open until install_complete.
	 */
	boolean installEvents;
	private DialogInterface.OnClickListener clickListener;
	/**
	 * Stays -1 until the first matching broadcast supplies the download manager's id.
	 */
	long downloadId;
	Handler handler;

	public DownloadWatcher(final Context context) {
		this.clickListener = new DownloadDialogListener(this);

		downloadId = -1;
		handler = new WatcherHandler(this);
		this.context = context;
	}

	/**
	 * Replaces any showing progress dialog. Style 1 is the horizontal bar, which stays
	 * indeterminate until the handler sees a total length. Requires dialogHost to be set.
	 */
	private void showDialog() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = new DownloadProgressDialog(context);
		progressDialog.setIcon(0);
		progressDialog.setTitle(title);
		progressDialog.setProgressStyle(1);
		if (decisionMode) {
			progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, this.context.getText(ResourceIds.backgroundButtonText), clickListener);
		}
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.context.getText(ResourceIds.cancelButtonText), clickListener);
		progressDialog.setOnCancelListener(new BackgroundCancelListener(this));
		progressDialog.setIndeterminate(true);
		dialogHost.showDialog(context, progressDialog);
	}

	/**
	 * Guarded by receiverRegistered, so repeated calls register only once; installEvents must
	 * already be set, because the filter is built from it.
	 */
	private void registerDownloadReceiver() {
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.iflytek.download.waiting");
			filter.addAction("com.iflytek.download.pendding");
			filter.addAction("com.iflytek.download.running");
			filter.addAction("com.iflytek.download.stopped");
			filter.addAction("com.iflytek.download.error");
			filter.addAction("com.iflytek.download.finished");
			if (installEvents) {
				filter.addAction("com.iflytek.inputmethod.action.install_start");
				filter.addAction("com.iflytek.inputmethod.action.install_complete");
			}
			receiver = new DownloadReceiver2(this, (byte) 0);
			context.registerReceiver(receiver, filter);
			receiverRegistered = true;
		}
	}

	/**
	 * When not watching, this only closes a leftover alert. When watching and downloading,
	 * decision mode backgrounds the task and other modes remove it from the manager. When watching
	 * but no longer downloading (finished, waiting for install), it only resets state.
	 */
	public final void cancelWatch() {
		if (!watching) {
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
				alertDialog = null;
			}
		} else if (downloading) {
			if (decisionMode) {
				moveToBackground();
			} else if (watching && downloading) {
				DownloadManager.getInstance().remove(url);
				resetState(true);
			}
		} else {
			resetState(true);
		}
	}

	/**
	 * Error and stop paths pass false, keeping dialogHost so the handler can still show an alert
	 * through it afterwards.
	 */
	protected final void resetState(boolean resetDialogHost) {
		url = null;
		downloadId = -1;
		if (resetDialogHost) {
			dialogHost = null;
		}
		downloading = false;
		watching = false;
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			alertDialog = null;
		}
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
		finishCallback = null;
		installCallback = null;

		if (this.receiverRegistered) {
			context.unregisterReceiver(this.receiver);
			this.receiver = null;
			this.receiverRegistered = false;
		}
		// Drops forwarded broadcasts still queued, so nothing from the old watch reaches the
		// handler after a reset.
		handler.removeMessages(0);
	}

	public final boolean watchInstall(int taskType, String url, String title, InstallCallback installCallback, SpeechDialogShower dialogHost) {
		if (watching) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "one download watch is interruptted by another");
			}
			cancelWatch();
		}

		// Also covers the not-watching case, which cancelWatch leaves untouched apart from closing
		// an alert.
		resetState(true);

		downloading = true;
		watching = true;
		this.installEvents = true;
		this.decisionMode = true;
		this.url = url;
		this.installCallback = installCallback;
		this.dialogHost = dialogHost;
		this.title = title;
		this.taskType = taskType;

		registerDownloadReceiver();
		showDialog();

		// Cleared so that the next broadcast matching the url fixes the id.
		downloadId = -1;

		return true;
	}

	public final boolean watchFinish(int taskType, String url, String title, boolean decisionMode, FinishCallback finishCallback, SpeechDialogShower dialogHost) {
		if (watching) {
			if (DebugLog.isDebugLogging()) {
				DebugLog.d(TAG, "one download watch is interruptted by another");
			}
			cancelWatch();
		}

		resetState(true);

		installEvents = false;
		this.decisionMode = decisionMode;
		this.url = url;
		this.finishCallback = finishCallback;
		this.dialogHost = dialogHost;
		this.title = title;
		this.taskType = taskType;

		registerDownloadReceiver();
		showDialog();

		// Flags are set only after the dialog is shown; no broadcast is handled before this method
		// returns on the same thread.
		downloading = true;
		watching = true;
		downloadId = -1;

		return true;
	}

	public final void removeDownload() {
		if (watching && downloading) {
			DownloadManager.getInstance().remove(url);
			resetState(true);
		}
	}

	/**
	 * Calls changeVisibility with true for this id and url, then detaches the watcher; outside
	 * decision mode, or when idle, this does nothing.
	 */
	public final void moveToBackground() {
		if (watching && downloading && decisionMode) {
			DownloadManager.getInstance().changeVisibility(downloadId, url, true);
			resetState(true);
		}
	}

	private static final String TAG = "DownloadProgressWatcher";

}
