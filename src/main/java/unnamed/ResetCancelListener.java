/*
 * Cancel hook for the installing dialog: cancelling it ends the watch through resetState, which
 * also drops the dialog host.
 */
package unnamed;

import android.content.DialogInterface;

final class ResetCancelListener implements DialogInterface.OnCancelListener {

	ResetCancelListener(DownloadWatcher downloadWatcher) {
		owner = downloadWatcher;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.resetState(true);
	}

	final DownloadWatcher owner;
}
