/*
 * Hosts a preference screen driven by a TrafficStatsPreferences helper that is created in onCreate
 * with this activity passed twice and refreshed on every resume, so the shown values are reloaded
 * whenever the screen comes back.
 */
package com.iflytek.inputmethod.setting.speech;

import android.os.Bundle;
import android.preference.Preference;

import com.iflytek.inputmethod.miui.MiuiPreferenceActivity;

import unnamed.PreferenceHost;
import unnamed.TrafficStatsPreferences;

public class TrafficStatisticsActivity extends MiuiPreferenceActivity implements PreferenceHost {

	private TrafficStatsPreferences trafficHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		trafficHelper = new TrafficStatsPreferences(this, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		trafficHelper.refresh();
	}

	@Override
	public final void addPreferencesFromResource(int resId) {
		super.addPreferencesFromResource(resId);
	}

	/**
	 * Only delegates to the platform lookup; being final, no subclass can change it.
	 */
	@Override
	public final Preference findPreference(String key) {
		return super.findPreference(key);
	}
}
