/*
 * Closes the owning PadDownloadActivity whenever the dialog it is attached to is cancelled, so
 * backing out of that dialog also leaves the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.download.PadDownloadActivity;

public final class FinishCancelListener
    implements android.content.DialogInterface.OnCancelListener
{
    public FinishCancelListener(PadDownloadActivity padDownloadActivity) {
    	activity = padDownloadActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface)
    {
        activity.finish();
    }

    final PadDownloadActivity activity;
}
