/*
 * Links UserWordsUploadActivity to the decoder service. On connect it stores the binder in the
 * activity and registers the activity as a decoder listener; on disconnect it clears the
 * activity's input decode.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.speech.UserWordsUploadActivity;

public final class UploadServiceConnection implements ServiceConnection
{
   final UserWordsUploadActivity activity;
   
   private UploadServiceConnection(UserWordsUploadActivity activity2)
   {
      activity = activity2;
   }
   
   /**
    * The byte argument only tells this public constructor apart from the private one.
    */
   public UploadServiceConnection(UserWordsUploadActivity activity2, byte byte0)
   {
      this(activity2);
   }

   @Override
   public final void onServiceConnected(ComponentName componentname,
         IBinder ibinder)
   {
      UserWordsUploadActivity.setDecodeHelper(activity, (DecoderBinder) ibinder);
      // Reads back the binder stored just above, so these two calls must stay in this order.
      UserWordsUploadActivity.getDecodeHelper(activity).addDecoderListener(activity);
   }

   @Override
   public final void onServiceDisconnected(ComponentName componentname)
   {
      UserWordsUploadActivity.clearInputDecode(activity);
   }
}
