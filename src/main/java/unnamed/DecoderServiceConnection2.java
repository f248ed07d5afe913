/*
 * Links PersonalVoicePreferences to the decoder service. On connect it stores the binder in the
 * owner and registers the owner as a decoder listener, so onDecoderReady can later supply the ASR
 * input. On disconnect it drops the owner's ASR input.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DecoderServiceConnection2 implements ServiceConnection
{
   final PersonalVoicePreferences owner;

   private DecoderServiceConnection2(PersonalVoicePreferences personalvoicepreferences)
   {
      owner = personalvoicepreferences;
   }

   /**
    * The extra byte only selects this package-visible constructor.
    */
   DecoderServiceConnection2(PersonalVoicePreferences personalvoicepreferences, byte byte0)
   {
      this(personalvoicepreferences);
   }

   
   @Override
   public final void onServiceConnected(ComponentName componentname,
         IBinder ibinder)
   {
      owner.service = (DecoderBinder) ibinder;
      // Registration reads the service field, so it must be set on the line above first.
      owner.service.addDecoderListener(owner);
   }

   
   @Override
   public final void onServiceDisconnected(ComponentName componentname)
   {
      owner.asrInput = null;
   }
}
