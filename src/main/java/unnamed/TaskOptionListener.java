/*
 * Handles the options menu for a selected entry in PadDownloadActivity: position 0 opens the
 * downloaded file through the activity, and position 1 removes the task by id.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.download.PadDownloadActivity;

public final class TaskOptionListener
    implements android.content.DialogInterface.OnClickListener
{
    public TaskOptionListener(PadDownloadActivity padDownloadActivity) {
    	activity = padDownloadActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // Any other position, including negative button codes, returns with no action; both
        // handled cases read the selected entry, which must be set.
        switch (which)
        {
        default:
            return;
        case 0:
        	PadDownloadActivity.openDownloadedFile(activity, PadDownloadActivity.getSelectedInfo(activity));
            return;
        case 1:
            DownloadManager.getInstance().remove(PadDownloadActivity.getSelectedInfo(activity).getId());
            return;
        }
    }

    final PadDownloadActivity activity;
}
