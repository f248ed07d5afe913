/*
 * Service connection that, once bound, stores the service binder as the activity's offline manager
 * and registers the activity as its decoder listener.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.plugin.PluginSpeechActivity;

public final class SpeechServiceConnection implements ServiceConnection {
    final PluginSpeechActivity activity;
    
    private SpeechServiceConnection(PluginSpeechActivity activity) {
         this.activity = activity;
     }
    
    /**
     * The byte argument only selects this public constructor; its value is not read.
     */
    public SpeechServiceConnection(PluginSpeechActivity activity, byte marker) {
         this(activity);
     }
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
         // The binder is cast to DecoderBinder, so the bound service must return that type.
         PluginSpeechActivity.setOfflineManager(activity, (DecoderBinder) service);
         PluginSpeechActivity.getOfflineManager(activity).addDecoderListener(activity);
     }
    
    /**
     * Disconnection leaves the stored manager and listener in place.
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
