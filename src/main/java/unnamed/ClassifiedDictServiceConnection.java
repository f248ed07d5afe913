/*
 * Ties the dictionary screen to the decoder service. On connect it registers the activity as a
 * decoder listener and asks for a list refresh; on disconnect it clears the activity's engine
 * input.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.lexicon.view.ClassifiedDictActivity;

public final class ClassifiedDictServiceConnection implements ServiceConnection {
    final ClassifiedDictActivity activity;

    private ClassifiedDictServiceConnection(ClassifiedDictActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored.
     */
    public ClassifiedDictServiceConnection(ClassifiedDictActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        ((DecoderBinder) service).addDecoderListener(activity);
        // The service's binder must be a DecoderBinder for the cast to succeed. The activity is
        // registered before the refresh is requested.
        ClassifiedDictActivity.sendRefreshMessage(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // From here on, message 1 in ClassifiedDictHandler skips its rebuild until input is set
        // again.
        ClassifiedDictActivity.clearKeystokeInput(activity);
    }
}
