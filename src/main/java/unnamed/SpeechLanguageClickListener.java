/*
 * Language picker handler. The clicked index selects a string from languageCodes. That string is
 * parsed as an integer and stored under speech_language_key. Then SpeechKeyHandler's offline check
 * and start runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.iflytek.inputmethod.process.impl.SpeechKeyHandler;

public final class SpeechLanguageClickListener implements DialogInterface.OnClickListener {
    final SpeechKeyHandler speechKeyHandler;
    final String[] languageCodes;

    public SpeechLanguageClickListener(SpeechKeyHandler speechKeyHandler,
			String[] languageCodeIndexes) {
		this.speechKeyHandler = speechKeyHandler;
		this.languageCodes = languageCodeIndexes;
	}

	@Override
    public final void onClick(DialogInterface dialog, int which) {
        InputMethodUiController ime = SpeechKeyHandler.accessIme(speechKeyHandler);
        ime.isSpeechRunning();

		// The array must hold numeric strings in the same order as the dialog's items:
		// Integer.valueOf throws on a non-numeric entry, and an index past the end throws too.
		Integer selected = Integer.valueOf(languageCodes[which]);
		// Store the selected language directly.
		PreferenceHelper.themeStore.put(
				"speech_language_key",
				selected);
        SpeechKeyHandler.accessCheckOfflineAndStart(speechKeyHandler);
    }
}
