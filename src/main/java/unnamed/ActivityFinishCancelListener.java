/*
 * Dialog cancel listener that finishes the given upload activity, so cancelling the dialog also
 * closes the screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.speech.UserWordsUploadActivity;

public final class ActivityFinishCancelListener
      implements DialogInterface.OnCancelListener
{
   final UserWordsUploadActivity activity;

   public ActivityFinishCancelListener(UserWordsUploadActivity activity2)
   {
      activity = activity2;
   }

   @Override
   public final void onCancel(DialogInterface dialoginterface)
   {
      activity.finish();
   }
}
