/*
 * Dialog dismiss hook bound to a PadDownloadActivity: whenever the dialog closes, by any route, it
 * clears that activity's selected download entry through the activity's static helper.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.download.PadDownloadActivity;

public final class ActivityDismissListener
    implements android.content.DialogInterface.OnDismissListener
{
    public ActivityDismissListener(PadDownloadActivity padDownloadActivity) {
    	activity = padDownloadActivity;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        PadDownloadActivity.clearSelectedInfo(activity);
    }

    final PadDownloadActivity activity;
}
