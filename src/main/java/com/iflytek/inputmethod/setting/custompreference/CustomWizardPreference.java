package com.iflytek.inputmethod.setting.custompreference;

import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

import unnamed.WizardClickListener;

/**
 * A wizard step in a preference list: clicking anywhere on its row starts the step's intent.
 */
public class CustomWizardPreference extends Preference {

    public CustomWizardPreference(Context context) {
        super(context);
    }

    public CustomWizardPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The whole row gets the listener, not only its title.
        view.setOnClickListener(new WizardClickListener(this));
    }

    public final void handleClick() {
        Intent intent = getIntent();
        // With no intent set, a click does nothing.
        if (intent != null) {
            getContext().startActivity(intent);
        }
    }
}
