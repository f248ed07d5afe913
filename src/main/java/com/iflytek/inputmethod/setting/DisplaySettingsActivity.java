/*
 * Preference screen that hands itself, as both context and PreferenceHost, to a
 * LandscapeKeyboardPreferences controller, which loads settings on each resume and saves them on
 * each pause.
 */
package com.iflytek.inputmethod.setting;

import android.os.Bundle;
import android.preference.Preference;

import com.iflytek.inputmethod.miui.MiuiPreferenceActivity;

import unnamed.LandscapeKeyboardPreferences;
import unnamed.PreferenceHost;

public class DisplaySettingsActivity extends MiuiPreferenceActivity
  implements PreferenceHost
{
  private LandscapeKeyboardPreferences settingsController;

  /**
   * Re-exposed as public final so the controller can reach preferences through the PreferenceHost
   * interface.
   */
  @Override
  public final Preference findPreference(String paramString)
  {
    return super.findPreference(paramString);
  }

  @Override
  public final void addPreferencesFromResource(int paramInt)
  {
    super.addPreferencesFromResource(paramInt);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.settingsController = new LandscapeKeyboardPreferences(this, this);
  }

  @Override
  public void onPause()
  {
    super.onPause();
    this.settingsController.saveSettings();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    this.settingsController.loadSettings();
  }
}
