/*
 * Connects FuzzyPinyinSettings to the decoder service. On connect it stores the binder and
 * registers the settings object as a decoder listener, which later receives the InputDecode
 * through onDecoderReady.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class DecoderServiceConnection implements ServiceConnection {

    final FuzzyPinyinSettings settings;

    private DecoderServiceConnection(FuzzyPinyinSettings fuzzyPinyinSettings) {
        this.settings = fuzzyPinyinSettings;
    }

    DecoderServiceConnection(FuzzyPinyinSettings fuzzyPinyinSettings, byte b) {
        this(fuzzyPinyinSettings);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder must be stored before addDecoderListener is called, since that call goes
        // through this field.
        this.settings.decoderService = (DecoderBinder) iBinder;
        this.settings.decoderService.addDecoderListener(this.settings);
    }

    @Override // android.content.ServiceConnection
    public final void onServiceDisconnected(ComponentName componentName) {
        // Only the InputDecode is cleared; decoderService still holds the old binder after
        // disconnection.
        this.settings.inputDecode = null;
    }
}
