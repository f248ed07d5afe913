/*
 * Keeps the first item's hint text in step with the speech language setting. After the base
 * update, it stops when there are no children, when the layout type is 3 to 6, or when there is no
 * first item. Otherwise, while the menu provider reports availability, it writes one of four
 * language strings and sets flags 257. When the provider is not available, it clears the text and
 * sets flags 1280.
 */
package unnamed;

import android.content.Context;

public final class SpeechHintArea extends BaseAreaView {
    public SpeechHintArea(Context context, GestureHost gestureHost, TouchFocusHost focusHost) {
        super(context, gestureHost, focusHost);
    }

    @Override
    public final void updateHint(int flags) {
        super.updateHint(flags);
        if (this.areaData.getChildren() == null) {
            return;
        }

        int keyboardType = this.menuProvider.getLayoutType();
        // Types 3, 4, 5 and 6 leave the hint exactly as the base update left it.
        boolean inWordMode = keyboardType == 3 || keyboardType == 4 || keyboardType == 5 || keyboardType == 6;
        if (inWordMode || this.items == null || this.items.size() <= 0 || this.items.get(0) == null) {
            return;
        }
        TouchStateController touchStateController = (TouchStateController) this.items.get(0);
        CandidateLayout candidateLayout = touchStateController.getInputData();
        if (candidateLayout != null) {
            if (this.menuProvider.isAvailable()) {
                // The setting must be stored as an Integer; values outside 0 to 3 keep the current
                // text but still set flags 257.
                int currentLanguage = ((Integer) PreferenceHelper.themeStore.get("speech_language_key")).intValue();
                switch (currentLanguage) {
                    case 0:
                        candidateLayout.setText(this.context.getString(StringRes.speechHintLanguage0));
                        break;
                    case 1:
                        candidateLayout.setText(this.context.getString(StringRes.speechHintLanguage1));
                        break;
                    case 2:
                        candidateLayout.setText(this.context.getString(StringRes.speechHintLanguage2));
                        break;
                    case 3:
                        candidateLayout.setText(this.context.getString(StringRes.speechHintLanguage3));
                        break;
                    default:
                        break;
                }
                candidateLayout.setFlags(257);
                return;
            }
            // When the provider is not available, the text is emptied and flags 1280 are used
            // instead of 257.
            candidateLayout.setText("");
            candidateLayout.setFlags(1280);
        }
    }
}
