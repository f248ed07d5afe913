/*
 * Click handler for a removal prompt on PadDownloadActivity: index 0 deletes the selected download
 * by id through the download manager, and every other index does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.download.DownloadManager;
import com.iflytek.inputmethod.download.PadDownloadActivity;

public final class RemoveConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    public RemoveConfirmListener(PadDownloadActivity padDownloadActivity) {
    	activity = padDownloadActivity;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        // A selected entry must be set. Index 0 is the first list item; standard dialog buttons
        // have negative values and so fall through.
        switch (which) {
        case 0:
            DownloadManager.getInstance().remove(PadDownloadActivity.getSelectedInfo(activity).getId());
            break;
        }
    }

    final PadDownloadActivity activity;
}
