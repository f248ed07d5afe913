/*
 * Dialog button listener that starts the upload task for the stored path on the given activity,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.setting.speech.UserWordsUploadActivity;

public final class UploadConfirmListener
      implements DialogInterface.OnClickListener
{
   final UserWordsUploadActivity activity;
   
   final String path;
   
   public UploadConfirmListener(UserWordsUploadActivity activity2, String path2)
   {
      activity = activity2;
      path = path2;
   }

   @Override
   public final void onClick(DialogInterface dialoginterface, int i)
   {
      UserWordsUploadActivity.startUploadTask(activity, path);
   }
}
