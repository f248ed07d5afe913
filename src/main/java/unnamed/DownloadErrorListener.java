/*
 * Button handler for the range-error decision dialog built by WatcherHandler: only the negative
 * button acts, opening the download screen, with the pad or phone variant chosen by
 * AppPlatform.isPad().
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.download.DownloadActivity;
import com.iflytek.inputmethod.download.PadDownloadActivity;
import com.iflytek.inputmethod.xiaomi.AppPlatform;

final class DownloadErrorListener implements DialogInterface.OnClickListener {

	DownloadErrorListener(final WatcherHandler watcherHandler) {
		owner = watcherHandler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		switch (id) {
		default: {
			break;
		}
		case DialogInterface.BUTTON_NEGATIVE: {
			owner.watcher.dialogHost
					.launchActivity(
							owner.watcher.context,
							AppPlatform.isPad() ? PadDownloadActivity.class
									: DownloadActivity.class);
			// The host is dropped after the launch, so this watcher cannot show further dialogs
			// until a new watch supplies one.
			owner.watcher.dialogHost = null;
			break;
		}
		}
	}

	final WatcherHandler owner;
}
