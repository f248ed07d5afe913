/*
 * Dialog button handler. On any button, it gets the input method controller from the held
 * SpeechKeyHandler. It then starts the class that the shared setting finder returns for offline
 * speech settings. The button index is ignored, so every button wired to it opens the same
 * settings.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.process.impl.SpeechKeyHandler;
import com.iflytek.inputmethod.process.interfaces.SettingClassFinder;

public final class OfflineSettingClickListener implements DialogInterface.OnClickListener {
    final SpeechKeyHandler speechKeyHandler;

    public OfflineSettingClickListener(SpeechKeyHandler speechKeyHandler) {
		this.speechKeyHandler = speechKeyHandler;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodUiController imeController = SpeechKeyHandler.accessIme(speechKeyHandler);
        imeController.startServiceByClass(SettingClassFinderHolder.settingClassFinder
				.getSettingClass(SettingClassFinder.SettingType.OfflineSpeechSettings));
    }
}
