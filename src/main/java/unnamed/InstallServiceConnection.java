/*
 * Connects the activity to the decoder service. On connection, while holding the same lock the
 * dictionary task waits on, it stores the binder and registers the activity as a decoder listener.
 * On disconnection it clears the activity's keystroke input.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.install.FlyDeliverActivity;

public final class InstallServiceConnection implements ServiceConnection {
    final FlyDeliverActivity activity;

    private InstallServiceConnection(FlyDeliverActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The byte argument is ignored.
     */
    public InstallServiceConnection(FlyDeliverActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (FlyDeliverActivity.getLock(this.activity)) {
            FlyDeliverActivity.setDecoderBinder(this.activity, (DecoderBinder) binder);
            FlyDeliverActivity.getDecoderBinder(this.activity).addDecoderListener(this.activity);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        FlyDeliverActivity.clearKeystokeInput(this.activity);
    }
}
