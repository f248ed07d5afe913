/*
 * View click listener that forwards every click to CustomWizardPreference.handleClick, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.iflytek.inputmethod.setting.custompreference.CustomWizardPreference;

public final class WizardClickListener implements View.OnClickListener {

    final CustomWizardPreference preference;

    public WizardClickListener(CustomWizardPreference customWizardPreference) {
        this.preference = customWizardPreference;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.preference.handleClick();
    }
}
