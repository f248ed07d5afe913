/*
 * Handles the action menu for the selected entry in PadDownloadActivity, mapping positions 0, 1
 * and 2 to restart, resume and remove by that entry's id; other positions are ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.download.PadDownloadActivity;

public final class TaskActionListener
    implements android.content.DialogInterface.OnClickListener
{
    public TaskActionListener(PadDownloadActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Positions must follow the order of the menu items shown, and the selected entry must be
        // set before a click arrives.
        switch (which) {
        case 0: // restart
            DownloadManager.getInstance().restart(PadDownloadActivity.getSelectedInfo(activity).getId());
            break;
        case 1: // resume
            DownloadManager.getInstance().resume(PadDownloadActivity.getSelectedInfo(activity).getId());
            break;
        case 2: // remove
            DownloadManager.getInstance().remove(PadDownloadActivity.getSelectedInfo(activity).getId());
            break;
        }
    }

    final PadDownloadActivity activity;
}
