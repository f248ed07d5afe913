/*
 * Links a dialog's cancel event to DownloadWatcher.moveToBackground, which acts only in decision
 * mode while a download is running and otherwise does nothing.
 */
package unnamed;

import android.content.DialogInterface;

final class BackgroundCancelListener implements DialogInterface.OnCancelListener {

	BackgroundCancelListener(DownloadWatcher downloadWatcher) {
		owner = downloadWatcher;
	}

	/**
	 * 点击Back按钮，后台执行
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.moveToBackground();
	}

	final DownloadWatcher owner;
}
