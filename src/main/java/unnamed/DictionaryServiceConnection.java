/*
 * Binds the dictionary settings screen to the decoder service. On connect, the binder is stored as
 * the activity's dictionary controller and the activity registers itself as a decoder listener; on
 * disconnect, the activity's decoder reference is cleared.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.iflytek.inputmethod.setting.lexicon.view.DictionarySettingsActivity;

public final class DictionaryServiceConnection implements ServiceConnection {
    final DictionarySettingsActivity activity;

    private DictionaryServiceConnection(DictionarySettingsActivity activity) {
        this.activity = activity;
    }

    public DictionaryServiceConnection(DictionarySettingsActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be stored first, because the next line reads it back from the activity
        // to add the listener.
        DictionarySettingsActivity.setDictController(activity, (DecoderBinder) service);
        DictionarySettingsActivity.getDictController(activity).addDecoderListener(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        DictionarySettingsActivity.clearInputDecode(activity);
    }
}
