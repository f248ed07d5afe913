/*
 * Dialog button handler that, whatever button was pressed, calls initOfflineEngine on the held
 * SpeechKeyHandler.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.process.impl.SpeechKeyHandler;

public final class SpeechRetryClickListener implements DialogInterface.OnClickListener {
    final SpeechKeyHandler speechKeyHandler;

    public SpeechRetryClickListener(SpeechKeyHandler speechDecodeKeyHandler) {
		this.speechKeyHandler = speechDecodeKeyHandler;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        speechKeyHandler.initOfflineEngine();
    }
}
