/*
 * Serves as the decoder's callback hub. It holds the application context, the environment helper
 * and a lazily built fuzzy key map. It hands each engine a new adapter, and that adapter reads
 * these fields through its owner reference.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.inputmethod.business.inputdecode.impl.keystoke.interfaces.KeystokeCallback;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputCallback;

import java.util.HashMap;

public final class DecoderCallbacks implements InputCallback {
    Context context;
    ImeEnvironment networkHelper;
    /**
     * Stays null until KeystokeCallbackAdapter.get26KeyFuzzyKeyMap first parses it. After that it
     * is shared by every keystroke adapter made from this instance.
     */
    HashMap fuzzyKeyMap;

    public DecoderCallbacks(Context context) {
        // Keeps the application context, not the one passed in, so the callbacks stay tied to the
        // application rather than to the caller.
        this.context = context.getApplicationContext();
        networkHelper = ImeEnvironment.clearProxySettings();
    }

    /**
     * @return An implementation class of AsrCallback.
     */
    @Override
    public final AsrCallback getAsrCallback() {    
        // A new adapter is made on every call. Any state they share lives on this owner, not on
        // the adapter.
        return new AsrCallbackAdapter(this);
    }

    /**
     * @return An implementation class of HcrCallback.
     */
    @Override
    public final HcrCallback getHcrCallback() {
        return new HcrCallbackAdapter(this);
    }

    /**
     * @return An implementation class of KeystokeCallback.
     */
    @Override
    public final KeystokeCallback getKeystokeCallback() {
        return new KeystokeCallbackAdapter(this);
    }
}
