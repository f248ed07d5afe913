/*
 * Hosts a preference screen whose contents are driven by a PersonalVoicePreferences helper built
 * in onCreate with this activity passed twice. Each later lifecycle callback forwards to that
 * helper, so they all assume onCreate has already run.
 */
package com.iflytek.inputmethod.setting.speech;

import android.os.Bundle;
import android.preference.Preference;

import com.iflytek.inputmethod.miui.MiuiPreferenceActivity;

import unnamed.PersonalVoicePreferences;
import unnamed.PreferenceHost;

public class SpeechSettingsActivity extends MiuiPreferenceActivity implements PreferenceHost {

	private PersonalVoicePreferences speechHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		speechHelper = new PersonalVoicePreferences(this, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		speechHelper.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		speechHelper.refresh();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The helper's onPause runs from onStop, not onPause, so it fires only once the screen is
		// no longer visible.
		speechHelper.onPause();
	}

	@Override
	public final void addPreferencesFromResource(int resId) {
		super.addPreferencesFromResource(resId);
	}

	@Override
	public final Preference findPreference(String key) {
		return super.findPreference(key);
	}
}
