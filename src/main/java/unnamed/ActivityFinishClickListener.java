/*
 * Dialog button listener that finishes the given upload activity whichever button is pressed,
 * since the button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.speech.UserWordsUploadActivity;

public final class ActivityFinishClickListener
      implements DialogInterface.OnClickListener
{
   
   final UserWordsUploadActivity activity;

   public ActivityFinishClickListener(UserWordsUploadActivity activity2)
   {
      activity = activity2;
   }

   @Override
   public final void onClick(DialogInterface dialoginterface, int i)
   {
      activity.finish();
   }
}
