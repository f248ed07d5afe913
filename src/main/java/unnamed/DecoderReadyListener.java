/*
 * Lets code be called back with the decoder once it has initialized.
 */
package unnamed;

import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;

public interface DecoderReadyListener {
    public abstract void onDecoderReady(InputDecode decoder);
}
