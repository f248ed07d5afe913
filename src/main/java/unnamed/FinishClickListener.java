/*
 * Click hook that finishes the owning PadDownloadActivity for any button or item; the which
 * argument is ignored, so every button closes the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.download.PadDownloadActivity;

public final class FinishClickListener
    implements android.content.DialogInterface.OnClickListener
{
    public FinishClickListener(PadDownloadActivity padDownloadActivity) {
    	activity = padDownloadActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
    	activity.finish();
    }

    final PadDownloadActivity activity;
}
